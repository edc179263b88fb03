// Stand-in for the AdMob SDK's AdRequest (com.google.android.gms:play-services-ads): an empty
// request; no ad server here, so every load fails with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
