/*
 * Groups public, initially null slots for Facebook and AdMob ad objects, native and banner views,
 * so one value can carry whichever ones a caller fills.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdsModel {
    public Ad fbNativeAd;
    public com.facebook.ads.AdView fbBanner;
    public UnifiedNativeAd admobNativeAd;
    public AdView adViewMediumRect;
    public AdView adViewLargeBanner;
}
