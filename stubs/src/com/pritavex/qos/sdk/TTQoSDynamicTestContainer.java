// Stand-in for the maker's QoS test engine (com.pritavex.qos.sdk), which is not served: one test
// definition with its network filters, each a JSON array of strings (or null for no filter).
package com.pritavex.qos.sdk;

public class TTQoSDynamicTestContainer {

    private final String ssidTestFilter;
    private final String mccCountryTestFilter;
    private final String mccmncTestFilter;

    public TTQoSDynamicTestContainer(String ssidTestFilter, String mccCountryTestFilter, String mccmncTestFilter) {
        this.ssidTestFilter = ssidTestFilter;
        this.mccCountryTestFilter = mccCountryTestFilter;
        this.mccmncTestFilter = mccmncTestFilter;
    }

    public String getSsidTestFilter() {
        return ssidTestFilter;
    }

    public String getMccCountryTestFilter() {
        return mccCountryTestFilter;
    }

    public String getMccmncTestFilter() {
        return mccmncTestFilter;
    }
}
