/*
 * Holds the identifiers of one mobile cell: country and network codes, cell and area ids, physical
 * cell id, channel number, base station code and a technology class. Every setter except
 * setTechClass passes its value through TUUtilityFunctions.normalizeIfError before storing it, and
 * MCC and MNC can only be set through the two-argument constructor.
 */
package com.pritavex.utilities.connection;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;

public class CellIdentity {

    /**
     * MCC, MNC, CID and LAC start at the default error code, while PCI, RFCN and BSIC start at the
     * test-not-performed code.
     */
    private int mcc = TUException.getDefaultErrorCode();
    private int mnc = TUException.getDefaultErrorCode();
    private int cid = TUException.getDefaultErrorCode();
    private int lac = TUException.getDefaultErrorCode();
    private int pci = TUException.getDefaultTestNotPerformedCode();
    private int rfcn = TUException.getDefaultTestNotPerformedCode();
    private int bsic = TUException.getDefaultTestNotPerformedCode();
    private int techClass = 0;

    /**
     * Moves PCI, RFCN and BSIC to the error code too, so an object built this way has all seven
     * identifiers at the error code.
     */
    public CellIdentity() {
        this.pci = TUException.getDefaultErrorCode();
        this.rfcn = TUException.getDefaultErrorCode();
        this.bsic = TUException.getDefaultErrorCode();
    }
    /**
     * Only MCC and MNC are set here; PCI, RFCN and BSIC keep the test-not-performed code, and CID
     * and LAC keep the error code until their setters are called.
     */
    public CellIdentity(int mcc, int mnc) {
        setMcc(mcc);
        setMnc(mnc);
    }

    public int getMcc() {
        return this.mcc;
    }

    private void setMcc(int mcc) {
        this.mcc = TUUtilityFunctions.normalizeIfError(mcc);
    }

    public int getMnc() {
        return this.mnc;
    }

    private void setMnc(int mnc) {
        this.mnc = TUUtilityFunctions.normalizeIfError(mnc);
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = TUUtilityFunctions.normalizeIfError(cid);
    }

    public int getLac() {
        return this.lac;
    }

    public void setLac(int lac) {
        this.lac = TUUtilityFunctions.normalizeIfError(lac);
    }

    public int getPci() {
        return pci;
    }

    public void setPci(int pci) {
        this.pci = TUUtilityFunctions.normalizeIfError(pci);
    }

    public int getRfcn() {
        return rfcn;
    }

    public void setRfcn(int rfcn) {
        this.rfcn = TUUtilityFunctions.normalizeIfError(rfcn);
    }

    public int getBsic() {
        return bsic;
    }

    public void setBsic(int bsic) {
        this.bsic = TUUtilityFunctions.normalizeIfError(bsic);
    }

    public int getTechClass() {
        return techClass;
    }

    /**
     * Stored unchanged, with no normalization; it stays 0 unless set.
     */
    public void setTechClass(int techClass) {
        this.techClass = techClass;
    }
}
