/*
 * Shows a sorted list of language names read from a raw resource, lets the user pick one, and
 * returns the choice to the calling activity. onCreate loads the name-to-code map and builds two
 * lists for the adapter whose entries line up by index. Unless the remove-ads subscription is
 * active, it then starts a chain of ad requests. A Facebook native ad loads first, and whether it
 * succeeds or fails an AdMob native ad is requested next. Each loaded ad is stored in the shared
 * adsModel and handed to the adapter again, and onDestroy releases both native ads.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.InterstitalAds;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.ListItemClickListener;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterLanguages;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;

public class ActivityCountriesList extends Act_Base implements ListItemClickListener {

    private static final String TAG = "Act_CountriesList";
    /**
     * Maps the display name (second token of a raw-file line) to its code (first token). Because
     * it is keyed by name, a name that appears twice keeps the code from its last line.
     */
    HashMap<String, String> languageCodes = new HashMap<>();
    RecyclerView rvList;
    AdapterLanguages mAdapter;
    /**
     * Sorted names, with each name's code at the same index in countriesCodeArray; the adapter and
     * onItemClick both depend on this alignment.
     */
    ArrayList<String> countriesNameArray = new ArrayList<>();
    ArrayList<String> countriesCodeArray = new ArrayList<>();
    Activity mActivity;
    /**
     * Holds whichever ads have loaded so far; the adapter is given this same object each time
     * another ad arrives.
     */
    AdsModel adsModel = new AdsModel();
    FrameLayout frameLayout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_countries_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        mActivity = this;
        rvList = findViewById(R.id.rvList);

        inAppPerchase(this);
        // Must run before the lists below are built, because both are derived from languageCodes.
        readFile();

        // Sorting the keys gives alphabetical order, since HashMap iteration order is unspecified.
        countriesNameArray = new ArrayList<String>(languageCodes.keySet());
        Collections.sort(countriesNameArray);

        countriesCodeArray = new ArrayList<>();
        // Builds the codes in sorted name order; for example, if the file maps French to fr and
        // German to de, the names [French, German] give the codes [fr, de].
        for (String countryName : countriesNameArray) {
            countriesCodeArray.add(languageCodes.get(countryName));
        }

        mAdapter = new AdapterLanguages(this, countriesNameArray, countriesCodeArray);
        mAdapter.setItemClickListener(this);
        rvList.setAdapter(mAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Ads are added to the list only when the remove-ads product is not subscribed;
        // subscribers get the plain list.
        if (bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e("InAppTrack", "Purchased");
        } else {
            Log.e("InAppTrack", "Not Purchased");
            insertAdsInList();
        }
    }

    /**
     * Starts the Facebook native ad request. Both onError and onAdLoaded continue to
     * initNativeAdViews, so the AdMob request runs either way.
     */
    public void insertAdsInList() {
        NativeAd fbNativeAd = new NativeAd(mActivity, getResources().getString(R.string.fb_native_id));

        fbNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "insertAdsInList: onError: ");

                initNativeAdViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "insertAdsInList: onAdLoaded: ");
                adsModel.fbNativeAd = ad;
                // Passing the model again lets the adapter show the newly stored Facebook ad.
                mAdapter.setAdsModel(adsModel);

                initNativeAdViews();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        fbNativeAd.loadAd();
    }


    /**
     * Loads a medium-rectangle AdMob banner. On success the banner is stored in adsModel; on
     * failure the adapter still receives the model, unchanged.
     */
    private void addBannerAds() {
        final AdView adView = new AdView(mActivity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(mActivity.getString(R.string.banner_ad_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "addBannerAds: onAdLoaded: ");
                super.onAdLoaded();
                adsModel.adViewMediumRect = adView;
                mAdapter.setAdsModel(adsModel);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "addBannerAds: onAdFailedToLoad: ");
                super.onAdFailedToLoad(errorCode);
                mAdapter.setAdsModel(adsModel);
            }
        });
    }


    // Each line of the raw file is "<code> <country>".
    private void readFile() {
        InputStream inputStream = getResources().openRawResource(R.raw.languages_code);
        Scanner scanner = new Scanner(inputStream);
        String line = null, country = null, code = null;
        // Each line must contain at least one space, since data[0] and data[1] are both read; any
        // tokens after the second are ignored.
        while (scanner.hasNext()) {
            line = scanner.nextLine();
            String data[] = line.split(" ");
            country = data[1];
            code = data[0];
            languageCodes.put(country, code);
        }
        scanner.close();
    }

    @Override
    public void onItemClick(int position) {

        // The result carries the chosen name, not its code, under the "country" extra. RESULT_OK
        // is set before the interstitial helper receives the intent.
        try {
            Log.e(TAG, "onItemClick: country = " + countriesNameArray.get(position));
            Intent intent = new Intent();
            intent.putExtra("country", countriesNameArray.get(position));
            setResult(Activity.RESULT_OK, intent);

            InterstitalAds.Companion.backPressedForInterstitial_Mediation(ActivityCountriesList.this,
                    true, intent, false);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initNativeAdViews() {
        // Looks up the ad placeholder frame, then requests the AdMob native ad.
        frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd();
    }


    /**
     * Requests one AdMob unified native ad whose video starts muted. On load it replaces any
     * earlier native ad in adsModel and hands the model to the adapter; a load failure is ignored.
     */
    private void refreshAd() {
        Log.e("FragNav", "refreshAd: ");
        AdLoader.Builder builder = new AdLoader.Builder(this, mActivity.getString(R.string.native_ad_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Replace any previously loaded native ad.
                if (adsModel.admobNativeAd != null) {
                    adsModel.admobNativeAd.destroy();
                }
                try {
                    adsModel.admobNativeAd = unifiedNativeAd;
                    mAdapter.setAdsModel(adsModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        // Both native ads are destroyed here because adsModel keeps references to them after their
        // load callbacks finish.
        if (adsModel.admobNativeAd != null) {
            adsModel.admobNativeAd.destroy();
        }
        if (adsModel.fbNativeAd != null) {
            adsModel.fbNativeAd.destroy();
        }

        super.onDestroy();
    }

}
