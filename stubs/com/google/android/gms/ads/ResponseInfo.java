// Stand-in for the Mobile Ads SDK's response info; no mediation adapter serves here.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
