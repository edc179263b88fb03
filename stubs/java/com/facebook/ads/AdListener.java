// Stand-in for Facebook Audience Network's AdListener (com.facebook.android:audience-network-sdk): no
// ad server here, so only onError is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
