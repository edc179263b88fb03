// Stand-in for the AdMob SDK's AdListener (com.google.android.gms:play-services-ads): the callbacks
// the app overrides; no ad server here, so only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
