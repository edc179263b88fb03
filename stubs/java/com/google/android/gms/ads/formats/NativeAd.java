// Stand-in for the AdMob SDK's native ad image type (com.google.android.gms:play-services-ads):
// only the icon image that UnifiedNativeAd.getIcon returns.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
