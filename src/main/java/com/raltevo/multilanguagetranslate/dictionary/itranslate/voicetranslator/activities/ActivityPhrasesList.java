/*
 * Shows a list of phrases passed in by the starting intent, lets the user pick a target language
 * from a spinner, and translates or speaks a phrase when the list adapter asks. onCreate reads
 * language names and codes from a raw resource, builds the sorted spinner, and starts a background
 * fetch of two markup fragments that are handed to the adapter. The adapter calls back through
 * getTrans and speakTTS. Selecting a spinner item pushes the chosen code to both the adapter and
 * the text-to-speech engine. Unless the remove_ads subscription is active, a Facebook native ad is
 * requested first, and either outcome then leads to an AdMob native ad request; both ads are
 * stored in a shared AdsModel.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.Connectivity;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.TextJsonParser;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterPhrasesList;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;

import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Acts as the spinner listener, the TextToSpeech init listener and the adapter's callback, so the
 * adapter reaches translation and speech only through getTrans and speakTTS.
 */
public class ActivityPhrasesList extends Act_Base implements AdapterView.OnItemSelectedListener,
        TextToSpeech.OnInitListener, AdapterPhrasesList.AdapterPhrasesListener {
    private static final String TAG = "ActivityPhrasesList";

    //Translate
    AdapterPhrasesList adapterPhrasesList;
    Activity mActivity;
    /**
     * Replaced in onCreate by the "Phrases" extra, which is dereferenced at once, so the starting
     * intent must carry that extra.
     */
    ArrayList<String> options = new ArrayList<>();
    /**
     * Parallel to options: onCreate adds one empty string per phrase, so index i of both lists
     * refers to the same row.
     */
    List<String> translations = new ArrayList<>();
    RecyclerView rvPhrases;

    TextView tvTitle;

    Spinner spinner_translateTo;

    private TextToSpeech TTS;
    private Disposable disposable;
    /**
     * Set true in onDestroy and reset to false in onResume.
     */
    private boolean isDestroyed = false;
    private boolean ttsInitSuccessful = false;

    /**
     * Holds both the Facebook and the AdMob native ad; it is re-sent to the adapter whenever
     * either one loads, and both are destroyed in onDestroy.
     */
    AdsModel adsModel = new AdsModel();

    /**
     * Maps a language name to its code, filled by readFile; the spinner shows the keys and
     * onItemSelected looks the code up again from the selected name.
     */
    HashMap<String, String> languageCodes = new HashMap<>();
    /**
     * Sorted names shown in the spinner; countriesCodeArray holds each name's code at the same
     * index.
     */
    ArrayList<String> countriesNameArray = new ArrayList<>();
    ArrayList<String> countriesCodeArray = new ArrayList<>();


    //For Grabbing Original and Meaning Of Word
    private String alplhaText = "";
    /**
     * Markup fragments handed to the adapter through setNewTransData; they start empty and are
     * replaced by the server's "lang1"/"lang2" values or by fixed defaults.
     */
    private String nativeText = "";
    /**
     * Sent as-is to TextJsonParser by getClassText; nothing is added to it in the shown code.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>(1);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResourceId());

        mActivity = ActivityPhrasesList.this;
        // Initialisation finishes asynchronously in onInit, so ttsInitSuccessful stays false and
        // language changes are ignored until then.
        TTS = new TextToSpeech(mActivity, this);
        tvTitle = findViewById(R.id.tvTitle);
        // Falls back to the title "Phrases" when no CATEGORY extra was supplied.
        String category = getIntent().getStringExtra("CATEGORY");
        if (category != null) {
            setTitleText(category);
        } else {
            setTitleText("Phrases");
        }

        spinner_translateTo = findViewById(R.id.spinner_translateTo);
        options = getIntent().getStringArrayListExtra("Phrases");
        Log.e(TAG, "onCreate: options.size(): " + options.size());

        rvPhrases = findViewById(R.id.rvPhrases);
        rvPhrases.setLayoutManager(new LinearLayoutManager(this));

        // Joins the phrases with " 112233 " only for the log line; for phrases "a" and "b"
        // transText becomes "a 112233 b". The separator is skipped after the last phrase.
        if (options.size() > 0) {
            translations.clear();
            StringBuilder transText = new StringBuilder();
            for (int i = 0; i < options.size(); i++) {
                transText.append(options.get(i));
                if (i != (options.size() - 1)) {
                    transText.append(" 112233 ");
                }
                translations.add("");
            }

            Log.e(TAG, "onCreate: transText = " + transText.toString());
        }
        // The adapter shares the options and translations lists and gets this activity as its
        // listener.
        adapterPhrasesList = new AdapterPhrasesList(this, options, translations, this);
        rvPhrases.setAdapter(adapterPhrasesList);


        // readFile must run before the spinner is built, because languageCodes is the only source of
        // language names and codes.
        readFile();
        // Names are sorted alphabetically, and the codes are then looked up in that order so both
        // lists stay aligned by index.
        countriesNameArray = new ArrayList<String>(languageCodes.keySet());
        Collections.sort(countriesNameArray);
        countriesCodeArray = new ArrayList<String>();
        for (String key : countriesNameArray) {
            countriesCodeArray.add(languageCodes.get(key));
        }

        // Preselects "Spanish"; if readFile found no such name, indexOf yields -1.
        setSpinner(spinner_translateTo, countriesNameArray, countriesNameArray.indexOf("Spanish"));
        spinner_translateTo.setOnItemSelectedListener(this);

        //For grabbing Class And Text
        if (Connectivity.isConnected(mActivity) && Connectivity.IsNetAvailable()) {
            new getClassText().execute();
        } else {
            nativeText = "class=\"t0\">";
            alplhaText = "class=\"o1\">";
        }
        // On the network branch the task has not finished yet, so this passes the initial empty
        // strings; getClassText sends the real values again from onPostExecute.
        adapterPhrasesList.setNewTransData(nativeText, alplhaText);


        // When bp11 reports the remove_ads subscription, none of the three ad loads start.
        if (bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e("InAppTrack", "Purchased");
        } else {
            Log.e("InAppTrack", "Not Purchased");
            insertAdsInList();
            loadBannerAd();
            loadAdViewfb(AdSize.BANNER_HEIGHT_50);
        }

    }

    FrameLayout frameLayout;

    /**
     * Requests a Facebook native ad; whether it loads or fails, initNativeAdViews runs next, so
     * the AdMob native request is always made.
     */
    public void insertAdsInList() {
        NativeAd nativeAd = new NativeAd(mActivity, getResources().getString(R.string.fb_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "insertAdsInList: onError: ");
                // Native ad failed to load
                initNativeAdViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e(TAG, "insertAdsInList: onAdLoaded: ");
                // Stored before the model is re-sent, so the adapter sees the new Facebook ad
                // alongside any AdMob ad already held.
                adsModel.fbNativeAd = ad;

                adapterPhrasesList.setAdsModel(adsModel);
                initNativeAdViews();
                // Native ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


    /**
     * Looks up the ad placeholder and then requests the AdMob native ad.
     */
    private void initNativeAdViews() {
        frameLayout = findViewById(R.id.fl_adplaceholder);
        refreshAd();
    }

    private void refreshAd() {
        Log.e("FragNav", "refreshAd: ");
        AdLoader.Builder builder = new AdLoader.Builder(this, mActivity.getString(R.string.native_ad_id));
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroys the previously held AdMob ad before the new one replaces it in
                        // the shared model.
                        if (adsModel.admobNativeAd != null) {
                            adsModel.admobNativeAd.destroy();
                        }
                        try {
                            adsModel.admobNativeAd = unifiedNativeAd;
                            adapterPhrasesList.setAdsModel(adsModel);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // Video creatives in the native ad start muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader =
                builder
                        .withAdListener(
                                new AdListener() {
                                    // A failed AdMob load is ignored, so the adapter keeps
                                    // whatever adsModel already holds.
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                    }
                                })
                        .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Releases both native ads and the speech engine and disposes the subscription before handing
     * off to the superclass.
     */
    @Override
    public void onDestroy() {
        if (adsModel.admobNativeAd != null) {
            adsModel.admobNativeAd.destroy();
        }
        if (adsModel.fbNativeAd != null) {
            adsModel.fbNativeAd.destroy();
        }
        //To Stop TTS
        try {
            if (TTS != null) {
                TTS.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isDestroyed = true;
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads each line of the raw languages_code resource and splits it on single spaces, mapping
     * the second token to the first; a line "es Spanish" would map "Spanish" to "es". Only the
     * second token becomes the name, a line with fewer than two tokens throws, and a repeated name
     * keeps the last line's code.
     */
    private void readFile() {
        Scanner codeScanner = new Scanner(getResources().openRawResource(R.raw.languages_code));
        String line;
        String[] lang;
        while (codeScanner.hasNext()) {
            line = codeScanner.nextLine();
            lang = line.split(" ");
            languageCodes.put(lang[1], lang[0]);
        }
        codeScanner.close();
    }


    /**
     * Empty or null text shows a toast instead of speaking; QUEUE_FLUSH drops anything still
     * queued, and API 21+ uses the four-argument speak overload.
     */
    private void speak(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TTS.speak(string, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                TTS.speak(string, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            Toast.makeText(mActivity, "No Data to Process", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * The list is used both for the closed and the dropdown layouts, and select picks the initial
     * position.
     */
    private void setSpinner(Spinner sp, ArrayList<String> list, int select) {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_dropdown_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        sp.setSelection(select);
    }

    public void setTitleText(String txt) {
        tvTitle.setText(txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroyed = false;
    }

    /**
     * The spinner shows names; languageCodes maps the selected name back to its code for both the
     * adapter and speech.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both calls use the code mapped from the selected name, not the spinner position.
        adapterPhrasesList.setTargetLanguage(languageCodes.get(spinner_translateTo.getSelectedItem().toString()));
        setTTSLanguage(languageCodes.get(spinner_translateTo.getSelectedItem().toString()));
    }

    /**
     * Only six codes get a specific locale; any other code falls back to Locale.US. For example
     * "fr" selects Locale.FRANCE, while "es" is spoken with Locale.US.
     */
    private void setTTSLanguage(String keyTo) {
        if (ttsInitSuccessful) {
            Locale locale = Locale.US;
            if (keyTo.contentEquals("zh")) {
                locale = Locale.CHINESE;
            } else if (keyTo.contentEquals("fr")) {
                locale = Locale.FRANCE;
            } else if (keyTo.contentEquals("de")) {
                locale = Locale.GERMANY;
            } else if (keyTo.contentEquals("it")) {
                locale = Locale.ITALY;
            } else if (keyTo.contentEquals("ja")) {
                locale = Locale.JAPAN;
            } else if (keyTo.contentEquals("ko")) {
                locale = Locale.KOREA;
            }

            try {
                setTTSLocale(locale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ttsInitSuccessful = true;
            setTTSLocale(Locale.US);
        }
    }

    /**
     * Shows a toast only when the language reports missing data or is not supported; other results
     * are accepted silently.
     */
    private void setTTSLocale(Locale locale) {
        if (TTS.setLanguage(locale) == TextToSpeech.LANG_MISSING_DATA || TTS.setLanguage(locale) == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(mActivity, "Language not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void speakTTS(String str) {
        speak(str);
    }

    @Override
    public void getTrans(String sourceText, String targetLang) {
        new GetTranslationTask().execute(sourceText, targetLang, "en");
    }

    /**
     * Runs one translation off the main thread; the arguments are text, target code and source
     * code, in that order.
     */
    private class GetTranslationTask extends AsyncTask<String, Void, String> {
        String text;
        String to_lang;
        String from_lang;

        @Override
        protected String doInBackground(String... args) {
            text = args[0];
            to_lang = args[1];
            from_lang = args[2];
            String results = "";

            try {

                // The text is URL-encoded as UTF-8 and placed in the q parameter, with sl and tl
                // taken from the source and target codes.
                Document doc = Jsoup.connect(ApiClientRetrofit.url("https://translate.google.com/m?hl=en&sl=" + from_lang + "&tl=" + to_lang + "&ie=UTF-8&prev=_m&q=" + URLEncoder.encode(text, "UTF-8"))).get();
                Elements element = doc.getElementsByClass("t0");
                // Joins the text of every element with class "t0"; when none match, jsoup returns
                // an empty string rather than null.
                results = element.text();
                return results;
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("MainDoInBackground", String.valueOf(e.getMessage()));
                // Null marks a failed request, which onPostExecute turns into a toast and an empty
                // translation.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(mActivity, "Translation not available.", Toast.LENGTH_SHORT).show();
                adapterPhrasesList.setSelectedTrans("");
            } else {

                adapterPhrasesList.setSelectedTrans(result);
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_phrases_list;
    }

    /**
     * Fetches the two markup fragments in the background and always ends by sending a pair to the
     * adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class getClassText extends AsyncTask<Void, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            TextJsonParser jParser = new TextJsonParser();
            return jParser.getJsonForText(params);
        }

        @Override
        protected void onPostExecute(JSONObject jObj) {
            try {

                // A null response uses the same defaults as the offline branch in onCreate.
                if (jObj != null) {
                    nativeText = jObj.getString("lang1");
                    alplhaText = jObj.getString("lang2");
                    Log.i("nativeText", nativeText);
                    Log.i("alplhaText", alplhaText);
                } else {
                    nativeText = "class=\"t0\">";
                    alplhaText = "class=\"o1\">";
                }


            } catch (JSONException e) {
                // If either key is missing, both values are reset to the defaults, so a "lang1"
                // already read is discarded.
                nativeText = "class=\"t0\">";
                alplhaText = "class=\"o1\">";
                e.printStackTrace();
            } finally {
                // Runs on every path, so the adapter always receives a pair of fragments once the
                // task ends.
                adapterPhrasesList.setNewTransData(nativeText, alplhaText);
            }

        }
    }


}
