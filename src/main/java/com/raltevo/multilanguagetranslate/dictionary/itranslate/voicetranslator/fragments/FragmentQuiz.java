/*
 * Shows one multiple-choice quiz question fetched through ApiCalls, checks the user's pick and
 * finishes the host activity after the verdict, and runs banner ads for users without the
 * remove-ads subscription. onCreateView builds the views, shows a progress dialog and starts
 * loadQuizData. The result arrives in gotResponse, which fills the shared fields quest,
 * correct_answer and allAns and hands allAns to the adapter. The submit listener then reads the
 * adapter's selected position back out of allAns, so both must hold the same list in the same
 * order. For ads, an AdMob banner is requested first and a Facebook banner is placed in
 * bannerAdContainer; the AdMob banner is moved into layoutAd only when the Facebook banner reports
 * an error.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.Act_Base;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterQuizOptions;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.QuizResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiCalls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ApiCallsResponse so that ApiCalls can deliver the quiz result to gotResponse once
 * this fragment is registered with setApiCallsResponse.
 */
public class FragmentQuiz extends Fragment implements ApiCalls.ApiCallsResponse{
    private static final String TAG = "FragmentQuiz";

    TextView tvQuestion;
    RecyclerView rvAnswersList;
    AdapterQuizOptions adapterQuizOptions;
    Activity mActivity;
    ProgressDialog progressDialog;
    ApiCalls apiCalls;
    /**
     * Both stay empty until a successful response with at least one result arrives.
     */
    String quest = "", correct_answer = "";
    List<String> incorrect_answers = new ArrayList<>();
    /**
     * Holds the options in the order the adapter shows them, so a position reported by the adapter
     * indexes straight into this list.
     */
    List<String> allAns = new ArrayList<>();

    Button bSubmit;


    public FragmentQuiz() {
        // Required empty public constructor
        Log.e(TAG, "FragmentQuiz(): const" );

    }

    /**
     * The Bundle is empty, so getArguments returns a non-null Bundle with no keys.
     */
    public static FragmentQuiz newInstance() {
        FragmentQuiz fragment = new FragmentQuiz();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        mActivity = getActivity();

        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        tvQuestion = view.findViewById(R.id.tvQuestion);
        rvAnswersList = view.findViewById(R.id.rvAnswersList);
        bSubmit = view.findViewById(R.id.bSubmit);

        // Starts with an empty list so the RecyclerView has a valid adapter before data arrives;
        // gotResponse later supplies the options through setList.
        adapterQuizOptions = new AdapterQuizOptions(mActivity, new ArrayList<>());
        rvAnswersList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvAnswersList.setAdapter(adapterQuizOptions);

        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("Loading, please wait");
        // Cancelable, so the user can dismiss it with back; gotResponse therefore checks isShowing
        // before calling dismiss.
        progressDialog.setCancelable(true);
        progressDialog.show();

        apiCalls = new ApiCalls(mActivity);
        // The listener is registered before the request starts so that its result is delivered to
        // gotResponse.
        apiCalls.setApiCallsResponse(this);
        apiCalls.loadQuizData();
        bSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // -1 means no option is chosen. Example: allAns = [A, B, C, D] and selectedPos 2
                // gives C, which is then compared with correct_answer character by character
                // through contentEquals.
                int selectedPos = adapterQuizOptions.getSelectedOption();

                if(selectedPos != -1){
                    String selectedOption = allAns.get(selectedPos);
                    Toast.makeText(mActivity, "Selected option: "+selectedOption, Toast.LENGTH_SHORT).show();

                    if(selectedOption.contentEquals(correct_answer)){
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Success!")
                                .setMessage("You selected the right answer")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    // Both outcomes finish the activity on OK, so each quiz screen
                                    // takes a single answer.
                                    public void onClick(DialogInterface dialog, int which) {
                                        mActivity.finish();
                                    }
                                })
                                .show();
                    }else{
                        new AlertDialog.Builder(mActivity)
                                .setTitle("Failure!")
                                .setMessage("You selected the wrong answer")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        mActivity.finish();
                                    }
                                })
                                .show();
                    }
                }else{
                    Toast.makeText(mActivity, "No Item Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When the remove_ads subscription check returns true, neither banner is created.
        if (Act_Base.bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e("InAppTrack", "Purchased");
        } else {
            Log.e("InAppTrack", "Not Purchased");
            loadBannerAd(view);
            loadAdViewfb(view, AdSize.BANNER_HEIGHT_50);
        }

        return view;
    }
    //    ============= ADMOB SMALL BANNER
    private AdView adViewSmall;
    com.facebook.ads.AdView fbBannerAdSmall;
    /**
     * Creates and requests an AdMob banner but attaches it to no layout. Its first listener only
     * records admobBannerLoaded, which the Facebook error path in loadAdViewfb reads to decide
     * whether it can show this banner at once.
     */
    protected AdView loadBannerAd(View mainView) {
        adViewSmall = new AdView(mActivity);
        adViewSmall.setAdUnitId(getString(R.string.banner_ad_id));
        adViewSmall.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adViewSmall.loadAd(new AdRequest.Builder().build());

        Log.e(TAG, "loadBannerAd: Load/Show Ad");
        adViewSmall.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded: adViewSmall -- SHOW");
                admobBannerLoaded = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "onAdFailedToLoad: ");
            }
        });

        return adViewSmall;
    }

    // ===== Facebook Audience Network ============
    private RelativeLayout bannerAdContainer;
    /**
     * Destroys any earlier Facebook banner before creating a new one, adds the new banner to
     * bannerAdContainer and requests it. A successful load needs no handling here; only onError is
     * overridden, and it falls back to the AdMob banner.
     */
    protected com.facebook.ads.AdView loadAdViewfb(View view, AdSize adSize) {
        Log.e(TAG, "loadAdViewfb: ");
        bannerAdContainer = view.findViewById(R.id.bannerAdContainer);

        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }

        fbBannerAdSmall = new com.facebook.ads.AdView(
                mActivity,
                getString(R.string.fb_banner_id),
                adSize);

        // Add the ad view to your activity layout
        bannerAdContainer.addView(fbBannerAdSmall);

        fbBannerAdSmall.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook banner failed; fall back to the AdMob banner
                Log.e(TAG, "onError: fbBannerAdSmall --");

                // Replaces the first AdMob listener. If AdMob finishes loading after the Facebook
                // failure, the banner is shown at once; if AdMob then fails, layoutAd is hidden.
                adViewSmall.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "onAdLoaded: adViewSmall -- show add");
                        admobBannerLoaded = true;
                        showAdLayout(view);
                        // A View can have only one parent and addView throws if the child already
                        // has one, so the banner is detached first.
                        if (adViewSmall.getParent() != null) {
                            ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                        }
                        // layoutAd is looked up and cached by the showAdLayout call above when it
                        // is still null, so that call must come before this addView.
                        layoutAd.addView(adViewSmall);
                        adViewSmall.setVisibility(View.VISIBLE);
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "onAdFailedToLoad 2: ");
                        hideAdLayout(view);
                    }
                });

                // Covers the case where AdMob finished before the Facebook error arrived.
                // Otherwise layoutAd stays hidden until the replacement listener above fires.
                if (admobBannerLoaded) {
                    Log.e(TAG, "onError: fbBannerAdSmall -- admobBannerLoaded = true So show it in layout");
                    showAdLayout(view);
                    if (adViewSmall.getParent() != null) {
                        ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                    }
                    layoutAd.addView(adViewSmall);
                    adViewSmall.setVisibility(View.VISIBLE);
                } else {
                    hideAdLayout(view);
                }
            }
        });

        // Request an ad
        fbBannerAdSmall.loadAd();
        Log.e(TAG, "fbBannerAdSmall.loadAd() called");
        return fbBannerAdSmall;
    }


    public void clearSearchText() {
    }

    @Override
    public void onDestroyView() {
        // Both banners are destroyed with the view. The Facebook banner is also set to null, so
        // the null check in loadAdViewfb does not destroy it a second time.
        if (adViewSmall != null) {
            adViewSmall.destroy();
        }
        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }
        super.onDestroyView();
    }



    boolean admobBannerLoaded = false;
    LinearLayout layoutAd;

    /**
     * Looks up layoutAd from the given view the first time and caches it for the later calls.
     * Exceptions are printed and ignored; if the lookup leaves layoutAd null, the
     * NullPointerException from setVisibility is caught the same way.
     */
    protected void hideAdLayout(View mainView) {
        try {
            if (layoutAd == null)
                layoutAd = mainView.findViewById(R.id.layoutAd);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
                return;
            }
        }

        try {
            layoutAd.setVisibility(View.GONE);
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    /**
     * Mirrors hideAdLayout, with the same lazy lookup and the same exception handling, but makes
     * layoutAd visible.
     */
    protected void showAdLayout(View mainView) {

        try {
            if (layoutAd == null)
                layoutAd = mainView.findViewById(R.id.layoutAd);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee) {
                ee.printStackTrace();
                return;
            }
        }

        try {
            layoutAd.setVisibility(View.VISIBLE);
        } catch (Exception eee) {
            eee.printStackTrace();
        }
    }

    /**
     * The progress dialog is dismissed first for every callback, whatever its tag or status.
     */
    @Override
    public void gotResponse(int statusCode, int tag, Object response) {
        Log.e(TAG, "gotResponse: statusCode == "+statusCode+" apiCallCode == "+tag);
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Only CODE_QUIZ is handled, and only CODE_SUCCESS is read as quiz data. Any other status
        // shows an error dialog whose OK finishes the activity.
        if (tag == ApiCalls.CODE_QUIZ) {
            if (statusCode == ApiCalls.CODE_SUCCESS) {
                QuizResponse quizResponse = (QuizResponse) response;
                List<QuizResponse.Result> resultList = quizResponse.getResults();
                // With an empty result list nothing changes. The question stays blank and the
                // option list stays empty, so Submit only shows "No Item Selected".
                if(resultList.size()>0){
                    QuizResponse.Result result = resultList.get(0);
                    quest = result.getQuestion();
                    // Only these two HTML entities are turned back into quote characters in the
                    // question; the answers are shown as received.
                    quest = quest.replace("&quot;", "\"");
                    quest = quest.replace("&#039;", "'");
                    correct_answer = result.getCorrectAnswer();
                    incorrect_answers = result.getIncorrectAnswers();
                    // Copies the incorrect answers so that adding the correct one leaves the
                    // result's own list unchanged. Example: 3 incorrect plus 1 correct gives 4
                    // options, and the shuffle varies the position of the correct one.
                    allAns = new ArrayList<>(incorrect_answers);
                    allAns.add(correct_answer);
                    Collections.shuffle(allAns);

                    // Guards against the views not having been created yet.
                    if(tvQuestion != null){
                        tvQuestion.setText(quest);
                    }

                    if(adapterQuizOptions != null){
                        adapterQuizOptions.setList(allAns);
                    }


                }
            } else {
                try {
                    // Any exception thrown while building or showing the error dialog is printed
                    // and ignored.
                    new AlertDialog.Builder(mActivity)
                            .setTitle("Error")
                            .setMessage("Could not fetch quiz data")
                            .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mActivity.finish();
                                }
                            })
                            .show();
                } catch (Exception exee) {
                    exee.printStackTrace();
                }
            }
        }
    }



}
