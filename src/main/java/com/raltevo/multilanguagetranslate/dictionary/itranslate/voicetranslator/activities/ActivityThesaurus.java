/*
 * Hosts a single FragmentThesaurus in a ViewPager under the title "Thesaurus", using the layout
 * returned by getLayoutResourceId. Before the fragment is added to the pager, it receives the
 * billing processor bp inherited from Act_Base. Six seconds after creation a Handler on the main
 * thread asks InterstitalAds to load an interstitial. Back presses go to
 * InterstitalAds.Companion.showAdmobBackPressed, with finish only as a fallback when that call
 * throws.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.InterstitalAds;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterViewPager;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.FragmentThesaurus;

public class ActivityThesaurus extends Act_Base {

    TextView tvTitle;
    protected ViewPager viewPager;

    //------------------------------Fragment Instances-------------------------------//
    FragmentThesaurus fragThesaurus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());

        tvTitle = findViewById(R.id.tvTitle);
        viewPager = findViewById(R.id.viewPager);

        fragThesaurus = FragmentThesaurus.newInstance();
        // The billing processor is handed over before setupViewPager adds the fragment to the
        // pager.
        fragThesaurus.setBillingProcessor(bp);
        // Runs on the main thread 6000 ms after onCreate, independent of the pager setup that
        // follows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitalAds.Companion.loadInterstitialAd(ActivityThesaurus.this);
            }
        }, 6000);

        setupViewPager(viewPager);
        setTitleText("Thesaurus");
    }

    private void setupViewPager(ViewPager viewPager) {

        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager());

        adapter.addFragment(fragThesaurus, "Thesaurus");


        //Attaching Adapter To ViewPager
        viewPager.setAdapter(adapter);
    }

    public void setTitleText(String txt) {
        tvTitle.setText(txt);
    }

    @Override
    public void onBackPressed() {
        try {
            // Navigation is left to InterstitalAds; the activity finishes itself here only if that
            // call throws.
            InterstitalAds.Companion.showAdmobBackPressed(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_thesaurus;
    }
}
