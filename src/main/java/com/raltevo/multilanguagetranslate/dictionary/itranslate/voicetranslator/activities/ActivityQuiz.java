/*
 * Hosts a single FragmentQuiz in a ViewPager under the title "Daily Quiz". Six seconds after
 * creation, a Handler on the main thread asks InterstitalAds to load an interstitial for this
 * activity. Back presses go to InterstitalAds.Companion.showAdmobBackPressed, and the activity
 * finishes itself only when that call throws.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.InterstitalAds;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterViewPager;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.FragmentQuiz;

public class ActivityQuiz extends AppCompatActivity {

    TextView tvTitle;
    protected ViewPager viewPager;

    //------------------------------Fragment Instances-------------------------------//
    FragmentQuiz fragQuiz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_2);

        tvTitle = findViewById(R.id.tvTitle);
        viewPager = findViewById(R.id.viewPager);

        // The load is delayed by 6000 ms, and the Handler is created on the main thread in
        // onCreate, so run executes there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitalAds.Companion.loadInterstitialAd(ActivityQuiz.this);
            }
        }, 6000);

        // The fragment is created before setupViewPager, which adds it to the pager's adapter.
        fragQuiz = FragmentQuiz.newInstance();

        setupViewPager(viewPager);
        setTitleText("Daily Quiz");
    }

    private void setupViewPager(ViewPager viewPager) {

        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager());

        adapter.addFragment(fragQuiz, "Quiz");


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
}
