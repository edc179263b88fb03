/*
 * Hosts the dictionary fragment as the only page of a ViewPager under the title "Dictionary", and
 * schedules an interstitial load after creation. Back presses go through the interstitial helper
 * instead of the default back handling. onDestroy cancels the delayed load if it has not run yet.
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
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.FragmentDictionary;

public class ActivityDictionary extends AppCompatActivity {

    FragmentDictionary fragDictionary;
    TextView tvTitle;
    protected ViewPager viewPager;
    /**
     * A single Handler owns the delayed Runnable, so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the thesaurus layout, which supplies tvTitle and viewPager.
        setContentView(R.layout.activity_thesaurus);
        tvTitle = findViewById(R.id.tvTitle);
        viewPager = findViewById(R.id.viewPager);

        fragDictionary = FragmentDictionary.newInstance();
        // The interstitial loads 6000 ms (6 s) after creation, unless onDestroy removes the
        // Runnable first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InterstitalAds.Companion.loadInterstitialAd(ActivityDictionary.this);

            }
        }, 6000);
        setupViewPager(viewPager);
        setTitleText("Dictionary");
    }


    private void setupViewPager(ViewPager viewPager) {

        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager());
        adapter.addFragment(fragDictionary, "Dictionary");
        viewPager.setAdapter(adapter);

    }
    public void setTitleText(String title){
        tvTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed interstitial load.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called here. If the helper throws, the activity
        // finishes directly.
        try {
            InterstitalAds.Companion.showAdmobBackPressed(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
