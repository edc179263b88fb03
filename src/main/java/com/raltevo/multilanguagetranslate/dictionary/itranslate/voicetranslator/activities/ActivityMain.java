/*
 * Main translation screen: a ViewPager holding the translate fragment, a navigation drawer, and
 * four tiles that open the dictionary, phrases, thesaurus and quiz screens. onCreate wires the
 * views and listeners and starts three interstitial loads. It keeps the AdMob interstitial in mAd
 * so that tile clicks can show it before launching the chosen activity. Drawer buttons arrive by
 * name in buttonClicked, and the translate fragment can ask for the camera purchase. A back press
 * leads to ActivityMainNew.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.InterstitalAds;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterViewPager;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.FragmentTranslate;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.Fragment_NavigationDrawer;

import org.jetbrains.annotations.NotNull;

public class ActivityMain extends Act_Base implements View.OnClickListener,
        Fragment_NavigationDrawer.FragDrawerListener, FragmentTranslate.FragTransListener {


    private static final String TAG = "ActivityMain";
    protected ViewPager viewPager;
    LinearLayout layoutThesaurus, layoutDictionary, layoutPhrase, layoutQuiz, layoutTranslate;
    ImageView ivDrawer;
    Fragment_NavigationDrawer navDrawerFrag;
    SharedPreferences sp;
    FragmentTranslate fragTranslate;
    /**
     * Interstitial returned by loadInterstitialAdsNew; every tile click passes it, together with
     * its target intent, to showAdmobOnly.
     */
    private InterstitialAd mAd = null;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResourceId());
        Log.e(TAG, "onCreate: ");
        sp = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        // Logs the stored "MESSAGE" preference, or "1" when none is stored.
        Log.d("MESSAGENEW", " " + sp.getString("MESSAGE", "1"));

        viewPager = findViewById(R.id.viewPager);
        layoutTranslate = findViewById(R.id.layoutTranslate);
        layoutDictionary = findViewById(R.id.layoutDictionary);
        layoutPhrase = findViewById(R.id.layoutPhrase);
        layoutThesaurus = findViewById(R.id.layoutThesaurus);
        layoutQuiz = findViewById(R.id.layoutQuiz);
        ivDrawer = findViewById(R.id.ivDrawer);

        // The drawer fragment comes from the layout. This activity registers as its listener so
        // that buttonClicked and the open and close callbacks reach it.
        navDrawerFrag = (Fragment_NavigationDrawer) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (navDrawerFrag != null) {
            navDrawerFrag.setFragDrawerListener(this);
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // setUp ties the drawer fragment to its DrawerLayout, which ivDrawer's click handler later
        // opens.
        navDrawerFrag.setUp(R.id.navigation_drawer, drawerLayout);


        fragTranslate = FragmentTranslate.newInstance();

        // The fragment gets this activity as its listener and the billing processor bp before it
        // is added as a page.
        fragTranslate.setFragTransListener(this);
        fragTranslate.setBillingProcessor(bp);


        setupViewPager(viewPager);

        // Only these four tiles use onClick, and each of their ids maps to one target activity
        // there.
        layoutThesaurus.setOnClickListener(this);
        layoutDictionary.setOnClickListener(this);
        layoutPhrase.setOnClickListener(this);
        layoutQuiz.setOnClickListener(this);

        ivDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer only when it is closed; tapping while it is open does nothing.
                if (!navDrawerFrag.isDrawerOpen()) {
                    navDrawerFrag.openDrawer();
                }
            }
        });
        // Three interstitial loads start here, and only the second call's result is kept.
        InterstitalAds.Companion.loadInterstitialAd_fb(this);
        mAd = InterstitalAds.Companion.loadInterstitialAdsNew(this);
        InterstitalAds.Companion.loadInterstitialAd(this);


        // Banner ads, a Facebook banner 50 high and the banner from loadBannerAd, load only when
        // the remove-ads subscription is absent.
        if (bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e("InAppTrack", "Purchased");
        } else {
            Log.e("InAppTrack", "Not Purchased");
            loadAdViewfb(AdSize.BANNER_HEIGHT_50);
            loadBannerAd();
        }
    }


    private void setupViewPager(ViewPager viewPager) {

        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager());
        adapter.addFragment(fragTranslate, "Translate");
        viewPager.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {

        Intent intent;
        // Each case builds the intent for its screen and lets showAdmobOnly handle the
        // interstitial and the launch; any other id does nothing.
        switch (v.getId()) {

            case R.id.layoutDictionary:
                intent = new Intent(this, ActivityDictionary.class);
                InterstitalAds.Companion.showAdmobOnly(mAd, this, intent);
                break;
            case R.id.layoutPhrase:
                intent = new Intent(this, ActivityPhrasesCategories.class);
                InterstitalAds.Companion.showAdmobOnly(mAd, this, intent);
                break;
            case R.id.layoutThesaurus:
                intent = new Intent(this, ActivityThesaurus.class);
                InterstitalAds.Companion.showAdmobOnly(mAd, this, intent);
                break;
            case R.id.layoutQuiz:
                intent = new Intent(this, ActivityQuiz.class);
                InterstitalAds.Companion.showAdmobOnly(mAd, this, intent);
                break;

        }
    }


    @Override
    public void buttonClicked(@NotNull String buttonName) {
        // Matches the drawer's button names exactly; an unrecognised name does nothing.
        if (buttonName.contentEquals("RATE")) {
            rateApp();
        } else if (buttonName.contentEquals("SHARE")) {
            shareApp();
        } else if (buttonName.contentEquals("PRIVACY")) {
            openPrivacyPolicy();
        } else if (buttonName.contentEquals("MORE_APPS")) {
            moreApps();
        } else if (buttonName.contentEquals("FEEDBACK")) {
            sendFeedback("");
        } else if (buttonName.contentEquals("PREMIUM")) {
            initiateRemoveAdsPurchase();
        }
    }

    @Override
    public void drawerOpened() {

    }

    @Override
    public void drawerClosed() {

    }

    @Override
    public void onBackPressed() {

        // Back does not close this screen normally. It opens ActivityMainNew through
        // startActivityAdMob, and the activity finishes only if that call throws.
        Intent intent = new Intent(this, ActivityMainNew.class);

        try {
            InterstitalAds.Companion.startActivityAdMob(this, intent, true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void purchaseCameraFeature() {
        // Called by the translate fragment through FragTransListener to start the camera feature
        // purchase.
        initiateCameraPurchase();
    }
}
