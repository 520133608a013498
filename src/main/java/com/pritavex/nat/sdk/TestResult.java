/*
 * Holds the outcome of one test run: connection id, start and end values, pass flag, byte and
 * packet counters, throughput sizes and rates, jitter, latency and packet-loss statistics, server
 * strings and radio readings. Only the two constructors set values, and getters read them back;
 * nothing in the class changes them afterwards. Every numeric field starts at
 * TNAT_SDK.getDefaultErrorCode() and each server string at "[,]", so anything a constructor leaves
 * unset reads back as that default.
 */
package com.pritavex.nat.sdk;

class TestResult {

    private boolean throughputOccurred = false;
    /**
     * All numeric defaults are the SDK error code, held as a double in the double fields.
     */
    private long start = TNAT_SDK.getDefaultErrorCode();
    private long end = TNAT_SDK.getDefaultErrorCode();
    private boolean passFail = false;
    private long txBytes = TNAT_SDK.getDefaultErrorCode();
    private long rxBytes = TNAT_SDK.getDefaultErrorCode();
    private long txPackets = TNAT_SDK.getDefaultErrorCode();
    private long rxPackets = TNAT_SDK.getDefaultErrorCode();
    private int connId = TNAT_SDK.getDefaultErrorCode();
    private long dltpSize = TNAT_SDK.getDefaultErrorCode();
    private long ultpSize = TNAT_SDK.getDefaultErrorCode();
    private int trigger = TNAT_SDK.getDefaultErrorCode();
    private double avgJitter = TNAT_SDK.getDefaultErrorCode();
    private double maxJitter = TNAT_SDK.getDefaultErrorCode();
    private double minJitter = TNAT_SDK.getDefaultErrorCode();
    private double avgLatency = TNAT_SDK.getDefaultErrorCode();
    private double maxLatency = TNAT_SDK.getDefaultErrorCode();
    private double minLatency = TNAT_SDK.getDefaultErrorCode();
    private long packetsSent = TNAT_SDK.getDefaultErrorCode();
    private long packetsLost = TNAT_SDK.getDefaultErrorCode();
    /**
     * Percent fields are taken as given; nothing here computes them from packetsSent, packetsLost
     * or packetsDiscarded.
     */
    private double packetsLostPercent = TNAT_SDK.getDefaultErrorCode();
    private long packetsOutOfSeq = TNAT_SDK.getDefaultErrorCode();
    private long packetsDiscarded = TNAT_SDK.getDefaultErrorCode();
    private double discardPercent = TNAT_SDK.getDefaultErrorCode();
    private double dlTp = TNAT_SDK.getDefaultErrorCode();
    private double ulTp = TNAT_SDK.getDefaultErrorCode();
    /**
     * Server strings default to "[,]" rather than null, and the short constructor never replaces
     * them.
     */
    private String dltpServer = "[,]";
    private String ultpServer = "[,]";
    private String srServer = "[,]";
    private int linkSpeed = TNAT_SDK.getDefaultErrorCode();
    private int rssi = TNAT_SDK.getDefaultErrorCode();
    private int rsrp = TNAT_SDK.getDefaultErrorCode();
    private int rsrq = TNAT_SDK.getDefaultErrorCode();
    private int rssnr = TNAT_SDK.getDefaultErrorCode();
    private int cqi = TNAT_SDK.getDefaultErrorCode();
    private int ta = TNAT_SDK.getDefaultErrorCode();

    /**
     * Short form for runs without detailed statistics: connection, timing, counters, trigger and
     * radio readings are set, while jitter, latency, loss, rates and servers keep their defaults.
     */
    TestResult(int ConnID, boolean tpOccurred, long start, long end, boolean passFail, long txBytes,
               long rxBytes, long txPack, long rxPack, int trig, int LINK_SPEED, int RSSI, int RSRP, int RSRQ, int RSSNR, int CQI, int TA) {

        this.connId = ConnID;
        this.throughputOccurred = tpOccurred;
        this.start = start;
        this.end = end;
        this.passFail = passFail;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.txPackets = txPack;
        this.rxPackets = rxPack;
        this.trigger = trig;

        // Download and upload sizes get the not-performed code instead, so they are the only
        // unsupplied fields here that differ from the error-code default.
        this.dltpSize = TNAT_SDK.getDefaultTestNotPerformedCode();
        this.ultpSize = TNAT_SDK.getDefaultTestNotPerformedCode();

        this.linkSpeed = LINK_SPEED;
        this.rssi = RSSI;
        this.rsrp = RSRP;
        this.rsrq = RSRQ;
        this.rssnr = RSSNR;
        this.cqi = CQI;
        this.ta = TA;
    }

    /**
     * Full form: every field comes from an argument. Many neighbouring parameters share a type
     * (long counters, double statistics, int radio readings), so a swapped argument still
     * compiles; callers must follow this exact order.
     */
    TestResult(int ConnID, boolean tpOccurred, long start, long end, boolean passFail, long txBytes,
               long rxBytes, long txPack, long rxPack,
               long dltp_Size, long ultp_Size, int test_Trigger, double avgJitt, double maxJitt, double minJitt,
               double avgLat, double maxLat, double minLat, long packetsSent, long packetsLost, double packetsLostPercent, long packetsOutOfSeq, long packetsDiscarded,
               double discardPercent, double dlTp, double ulTp, String dltpServer, String ultpServer, String srServer, int LINK_SPEED,
               int RSSI, int RSRP, int RSRQ, int RSSNR, int CQI, int TA) {

        this.connId = ConnID;
        this.throughputOccurred = tpOccurred;
        this.start = start;
        this.end = end;
        this.passFail = passFail;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.txPackets = txPack;
        this.rxPackets = rxPack;
        this.dltpSize = dltp_Size;
        this.ultpSize = ultp_Size;
        this.trigger = test_Trigger;
        this.avgJitter = avgJitt;
        this.maxJitter = maxJitt;
        this.minJitter = minJitt;
        this.avgLatency = avgLat;
        this.maxLatency = maxLat;
        this.minLatency = minLat;
        this.packetsSent = packetsSent;
        this.packetsLost = packetsLost;
        this.packetsLostPercent = packetsLostPercent;
        this.packetsOutOfSeq = packetsOutOfSeq;
        this.packetsDiscarded = packetsDiscarded;
        this.discardPercent = discardPercent;
        this.dlTp = dlTp;
        this.ulTp = ulTp;
        // A null argument replaces the "[,]" default with null.
        this.dltpServer = dltpServer;
        this.ultpServer = ultpServer;
        this.srServer = srServer;

        this.linkSpeed = LINK_SPEED;
        this.rssi = RSSI;
        this.rsrp = RSRP;
        this.rsrq = RSRQ;
        this.rssnr = RSSNR;
        this.cqi = CQI;
        this.ta = TA;

    }

    /**
     * Returns "[,]" for results built with the short constructor.
     */
    String getDltpServer() {
        return dltpServer;
    }

    String getUltpServer() {
        return this.ultpServer;
    }

    String getSrServer() {
        return this.srServer;
    }

    int getConnId() {
        return connId;
    }

    boolean isThroughputOccurred() {
        return throughputOccurred;
    }

    long getStart() {
        return start;
    }

    long getEnd() {
        return end;
    }

    boolean isPassFail() {
        return passFail;
    }

    long getTxBytes() {
        return txBytes;
    }

    long getRxBytes() {
        return rxBytes;
    }

    long getTxPackets() {
        return txPackets;
    }

    long getRxPackets() {
        return rxPackets;
    }

    /**
     * For short-form results this is the not-performed code, not the error code.
     */
    long getDltpSize() {
        return dltpSize;
    }

    long getUltpSize() {
        return ultpSize;
    }

    int getTrigger() {
        return trigger;
    }

    /**
     * Jitter, latency and loss getters return the error-code default for short-form results.
     */
    double getAvgJitter() {
        return avgJitter;
    }

    double getMaxJitter() {
        return maxJitter;
    }

    double getMinJitter() {
        return minJitter;
    }

    double getAvgLatency() {
        return avgLatency;
    }

    double getMaxLatency() {
        return maxLatency;
    }

    double getMinLatency() {
        return minLatency;
    }

    long getPacketsSent() {
        return packetsSent;
    }

    long getPacketsLost() {
        return packetsLost;
    }

    double getPacketsLostPercent() {
        return packetsLostPercent;
    }

    long getPacketsOutOfSeq() {
        return packetsOutOfSeq;
    }

    long getPacketsDiscarded() {
        return packetsDiscarded;
    }

    double getDiscardPercent() {
        return discardPercent;
    }

    double getDlTp() {
        return dlTp;
    }

    double getUlTp() {
        return ulTp;
    }


    /**
     * Both constructors supply the radio readings, so these getters always return caller values.
     */
    public int getLinkSpeed() {
        return linkSpeed;
    }

    public int getRssi() {
        return rssi;
    }

    public int getRsrp() {
        return rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public int getRssnr() {
        return rssnr;
    }

    public int getCqi() {
        return cqi;
    }

    public int getTa() {
        return ta;
    }


}
