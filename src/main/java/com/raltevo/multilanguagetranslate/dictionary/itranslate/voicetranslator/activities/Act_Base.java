package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

/**
 * Base activity for ad banners and billing. The subclass layout must contain layoutAd and
 * bannerAdContainer for the loaders to attach views.
 */
public abstract class Act_Base extends AppCompatActivity {
    private static final String TAG = "Act_Base";
    private RelativeLayout bannerAdContainer;
    private AdView adViewSmall;
    private RelativeLayout rectangleAdContainer;
    private AdView adViewLarge;
    com.facebook.ads.AdView fbBannerAdLarge;
    com.facebook.ads.AdView fbBannerAdSmall;
    boolean admobLargeLoaded = false;
    boolean admobBannerLoaded = false;

    LinearLayout layoutAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // This runs before any subclass content view exists, so layoutAd may be null.
            // hideAdLayout and showAdLayout look it up again on demand.
            layoutAd = findViewById(R.id.layoutAd);
        }
        catch (Exception e){
            Log.e(TAG, "onCreate: GOT EXCEPTION -------------------------------");
            e.printStackTrace();
        }
        // bp handles the camera_feature purchase and bp11 the remove_ads subscription. Both are
        // static, so each new activity replaces them for all activities.
        bp = new BillingProcessor(getApplicationContext(), getString(R.string.in_app_purchase_key), billingHandler);
        bp11 = new BillingProcessor(getApplicationContext(), getString(R.string.in_app_purchase_key), billingHandler11);
    }

    /**
     * Static and shared. The handlers capture the activity that created them, so their toasts go
     * to that instance.
     */
    public static BillingProcessor bp;
    public static BillingProcessor bp11;
    /**
     * Rebuilds both processors with the given activity as context instead of the application
     * context.
     */
    protected void inAppPerchase(Activity mActivity){
        bp = new BillingProcessor(mActivity, getString(R.string.in_app_purchase_key), billingHandler);

        bp11 = new BillingProcessor(mActivity, getString(R.string.in_app_purchase_key), billingHandler11);
    }
    BillingProcessor.IBillingHandler billingHandler = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            Toast.makeText(Act_Base.this, "Premium Product Purchased", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            // Only these two codes produce a toast. Any other error code is ignored.
            switch (errorCode) {
                case Constants.BILLING_RESPONSE_RESULT_OK:
                    showToast("Successfully purchased item!");
                    break;
                case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                    showToast("Transaction canceled!");
                    break;
            }
        }

        @Override
        public void onBillingInitialized() {
            if (bp != null && bp.isPurchased(getString(R.string.camera_feature))) {
                Log.e(TAG, "Purchased: remove_ads");
            } else {
                Log.e(TAG, "BillingInitializing: Purchase RemoveAds");
            }
        }
    };
    BillingProcessor.IBillingHandler billingHandler11 = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            Toast.makeText(Act_Base.this, "Premium Product Purchased", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            switch (errorCode) {
                case Constants.BILLING_RESPONSE_RESULT_OK:
                    showToast("Successfully purchased item!");
                    break;
                case Constants.BILLING_RESPONSE_RESULT_USER_CANCELED:
                    showToast("Transaction canceled!");
                    break;
            }
        }

        @Override
        public void onBillingInitialized() {
            if (bp11 != null && bp11.isSubscribed(getString(R.string.remove_ads))) {
                Log.e(TAG, "Purchased: remove_ads");
            } else {
                Log.e(TAG, "BillingInitializing: Purchase RemoveAds");
            }
        }
    };
    /**
     * The layout resource ID supplied by each subclass.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Builds a 300x250 AdMob view but does not attach it. The caller or the fb fallback adds it to
     * a layout.
     */
    protected AdView loadLargeBannerAd(){
        Log.e(TAG, "loadLargeBannerAd: ");
        adViewLarge = new AdView(this);
        adViewLarge.setAdUnitId(getString(R.string.banner_ad_id));
        adViewLarge.setAdSize(AdSize.MEDIUM_RECTANGLE);

        // With the subscription active, no request is made and the view is returned unloaded.
        if (bp11!= null&&bp11.isSubscribed(getString(R.string.remove_ads))){
            Log.e(TAG, "loadLargeBannerAd: Remove Ad");
            hideAdLayout();
        }
        else {

            AdRequest adRequest=new AdRequest.Builder().build();
            adViewLarge.loadAd(adRequest);
            Log.e(TAG, "loadLargeBannerAd: Load/Show Ad");

            adViewLarge.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded: adViewLarge -- SHOW");
                    // Read by the fb error handler to decide whether to show this view at once.
                    admobLargeLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(TAG, "onAdFailedToLoad: ");
                }
            });

        }
        return adViewLarge;
    }
    /**
     * Precondition: loadLargeBannerAd has already run. The error handler dereferences adViewLarge.
     */
    protected com.facebook.ads.AdView loadLargeBannerfb() {
        Log.e(TAG, "loadLargeBannerfb: ");
        rectangleAdContainer = findViewById(R.id.bannerAdContainer);
        // Destroying the previous fb view first keeps only one large fb view alive.
        if (fbBannerAdLarge != null) {
            fbBannerAdLarge.destroy();
            fbBannerAdLarge = null;
        }

        fbBannerAdLarge = new com.facebook.ads.AdView(this, getString(R.string.fb_medium_rect_id), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

        rectangleAdContainer.addView(fbBannerAdLarge);
        fbBannerAdLarge.setAdListener(new AbstractAdListener() {
            // Fallback to AdMob. If AdMob has already loaded, the view is shown now. Otherwise the
            // new listener attaches it when loading finishes.
            @Override
            public void onError(Ad ad, AdError error) {

                Log.e(TAG, "onError: loadLargeBannerfb ---");
                adViewLarge.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "onAdLoaded 2: mAdView_large -- show add");
                        admobLargeLoaded = true;
                        showAdLayout();
                        // A view can have only one parent. addView throws IllegalStateException if
                        // it is still attached elsewhere.
                        if (adViewLarge.getParent() != null) {
                            ((ViewGroup) adViewLarge.getParent()).removeView(adViewLarge);
                        }
                        layoutAd.addView(adViewLarge);
                        adViewLarge.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e(TAG, "onAdFailedToLoad 2: ");
                    }
                });
                Log.e(TAG, "onError: admobLargeLoaded == "+admobLargeLoaded );
                if(admobLargeLoaded){
                    showAdLayout();
                    if (adViewLarge.getParent() != null) {
                        ((ViewGroup) adViewLarge.getParent()).removeView(adViewLarge);
                    }
                    layoutAd.addView(adViewLarge);
                    adViewLarge.setVisibility(View.VISIBLE);
                }
                else{
                    hideAdLayout();
                }
            }
        });

        // bp11 is not null-checked here. That holds once onCreate has run.
        if (bp11.isSubscribed(getString(R.string.remove_ads))) {

            Log.d(TAG, "fbBanner_yes_remove");
            hideAdLayout();
        } else {

                // The listener is set before loadAd, so an immediate error still reaches the
                // fallback.
                fbBannerAdLarge.loadAd();
                Log.d(TAG, "fbBannerVIsible");
        }
        return fbBannerAdLarge;
    }
    /**
     * Small AdMob counterpart of loadLargeBannerAd, using the same ad unit with BANNER size.
     */
    protected AdView loadBannerAd(){
        adViewSmall = new AdView(this);
        adViewSmall.setAdUnitId(getString(R.string.banner_ad_id));
        adViewSmall.setAdSize(AdSize.BANNER);
        if (bp11!= null&&bp11.isSubscribed(getString(R.string.remove_ads))){
            Log.e(TAG, "loadBannerAd: Remove Ad");
            hideAdLayout();
        }
        else {

            adViewSmall.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded: adViewLarge -- SHOW");
                    // Read by the fb error handler in loadAdViewfb.
                    admobBannerLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e(TAG, "onAdFailedToLoad: ");
                }
            });
            AdRequest adRequest=new AdRequest.Builder().build();
            adViewSmall.loadAd(adRequest);
            Log.e(TAG, "loadBannerAd: Load/Show Ad");

        }
        return adViewSmall;
    }

    /**
     * Precondition: loadBannerAd has already run, because adViewSmall is used in the error path.
     * size picks the fb banner height.
     */
    protected com.facebook.ads.AdView loadAdViewfb(com.facebook.ads.AdSize size) {
        Log.e(TAG, "loadAdViewfb: ");
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // Destroy the previous fb banner so repeated calls do not stack views.
        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }
        fbBannerAdSmall = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_id), size);
        bannerAdContainer.addView(fbBannerAdSmall);
        fbBannerAdSmall.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {

                Log.e(TAG, "onError: fbBannerAdSmall --");
                adViewSmall.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "onAdLoaded 2: adViewSmall -- show add");
                        admobBannerLoaded = true;
                        showAdLayout();
                        if (adViewSmall.getParent() != null) {
                            Log.e(TAG, "onAdLoaded 2: remove from parent view");
                            ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                        }

                        Log.e(TAG, "onAdLoaded 2: add in layoutAd parent view");
                        layoutAd.addView(adViewSmall);
                        adViewSmall.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e(TAG, "onAdFailedToLoad 2: ");
                        // Unlike the large fallback, an AdMob failure here also hides the ad area.
                        hideAdLayout();
                    }
                });
                Log.e(TAG, "onError: admobBannerLoaded == "+admobBannerLoaded );
                if(admobBannerLoaded){
                    showAdLayout();
                    // Detach first, since the view may already sit in another parent from an
                    // earlier fallback.
                    if (adViewSmall.getParent() != null) {
                        Log.e(TAG, "onError: remove from parent view");
                        ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                    }

                    Log.e(TAG, "onError: add in layoutAd parent view");
                    layoutAd.addView(adViewSmall);
                    adViewSmall.setVisibility(View.VISIBLE);
                }
                else{
                    hideAdLayout();
                }
            }
        });
        if (bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e(TAG, "fbBanner_yes_remove");

            hideAdLayout();
        } else {


            fbBannerAdSmall.loadAd();
            Log.e(TAG, "fbBannerVIsible");

        }
        return fbBannerAdSmall;
    }
    /**
     * Tolerates a missing layoutAd. Lookup and visibility errors are only logged.
     */
    protected void hideAdLayout(){
        try {
            if(layoutAd==null)
            layoutAd = findViewById(R.id.layoutAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            layoutAd.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup and error handling as hideAdLayout.
     */
    protected void showAdLayout(){
        try {
            if(layoutAd==null)
                layoutAd = findViewById(R.id.layoutAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            layoutAd.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * initiate Purchase*/
    protected void initiateRemoveAdsPurchase(){
        // The subscription is bought through bp, but the ad loaders check it through bp11.
        bp.subscribe(this, getString(R.string.remove_ads));
    }
    protected void initiateCameraPurchase(){
        bp.purchase(this, getString(R.string.camera_feature));
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Only the AdMob views have pause and resume. The fb views are handled in onDestroy.
        if (adViewLarge != null) {
            adViewLarge.pause();
        }
        if (adViewSmall!= null) {
            adViewSmall.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adViewLarge != null) {
            adViewLarge.resume();
        }
        if (adViewSmall != null) {
            adViewSmall.resume();

        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (adViewLarge != null) {
            adViewLarge.destroy();
        }
        if (adViewSmall != null) {
            adViewSmall.destroy();
        }

        // Nulling the fb fields keeps a later load from destroying an already destroyed view.
        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }
        if (fbBannerAdLarge != null) {
            fbBannerAdLarge.destroy();
            fbBannerAdLarge = null;
        }
        super.onDestroy();
    }


    protected void shareApp() {
        try {
            // Built from the package name, so the link follows whatever applicationId is
            // installed.
            String appLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " (Use Google Play Store to download this Application)");
            i.putExtra(Intent.EXTRA_TEXT, appLink);
            startActivity(Intent.createChooser(i, "Share via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openPrivacyPolicy() {

        Log.e(TAG, "openPrivacyPolicy: ");
        try {
            Intent privacypolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
            startActivity(privacypolicy);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void moreApps(){
        Intent moreApps= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(moreApps);
    }

    protected void sendFeedback(String message) {
        try {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps. message becomes the
            // message body.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@mail.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, "Send feedback"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
