// Stand-in for Facebook Audience Network's AdError (com.facebook.android:audience-network-sdk): no ad
// server here, so NO_FILL is the only error there is.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
