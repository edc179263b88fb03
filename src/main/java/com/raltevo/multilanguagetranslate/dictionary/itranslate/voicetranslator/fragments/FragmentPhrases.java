/*
 * Shows phrase categories in a three-column grid, fetches the phrases of a tapped category from a
 * web API and opens the phrase list screen with them. For users without the remove-ads
 * subscription it also loads ads. onCreateView builds the grid, inserts empty entries among the
 * category names, wires the adapter and the progress dialog, then starts the ad loads. A Facebook
 * banner is tried first, with an AdMob banner kept ready as its fallback, and native ads from both
 * networks reach the grid adapter through a shared AdsModel. Grid clicks go through onItemClick to
 * a Retrofit call whose callbacks dismiss the dialog and then either start the next activity or
 * show a toast.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.ListItemClickListener;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.Act_Base;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityPhrasesList;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterCategoriesGrid;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.PhrasesListResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiCalls;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiRetrofitInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPhrases extends Fragment implements ApiCalls.ApiCallsResponse, ListItemClickListener {
    private static final String TAG = "FragmentPhrases";

    RecyclerView rvCategories;

    /**
     * Holds the category names plus the empty placeholder entries. Grid positions and click
     * positions index this list directly.
     */
    List<String> options = new ArrayList<>();
    AdapterCategoriesGrid mAdapter;
    Activity mActivity;
    ProgressDialog progressDialog;
    ApiCalls apiCalls;
    private AdView adViewSmall;
    private RelativeLayout bannerAdContainer;
    com.facebook.ads.AdView fbBannerAdSmall;

    /**
     * Shared holder for the native ads of both networks. The same instance is passed to the
     * adapter each time either ad loads, and onDestroy releases whatever it holds.
     */
    AdsModel adsModel = new AdsModel();

    FrameLayout frameLayout;
    LinearLayout layoutAd;
    /**
     * Set once the AdMob banner has loaded, so that a later Facebook banner error can show it
     * right away instead of waiting for another load.
     */
    boolean admobBannerLoaded = false;

    public FragmentPhrases() {
        Log.e(TAG, "FragmentPhrases(): const");
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FragmentPhrases newInstance() {

        FragmentPhrases pagerFragment = new FragmentPhrases();
        Bundle bundle = new Bundle();

        pagerFragment.setArguments(bundle);

        return pagerFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_phrases_categories, container, false);
        rvCategories = view.findViewById(R.id.rvCategories);

        // grid with 3 spans
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        // the logic of span size
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                //position+1 cause position starts from 0
                // every 7th item takes the full row
                if ((position+1)%7==0)
                    return 3;
                else
                    return 1;
            }
        });
        // Set the layout manager to the recyclerView
        rvCategories.setLayoutManager(gridLayoutManager);

        // The list is a field that outlives the view, so it is cleared first; without this, a
        // re-created view would append a second copy of the categories.
        options.clear();
        options.addAll(Arrays.asList(getResources().getStringArray(R.array.categories_list)));

        // insert an empty placeholder after every 6 categories
        for (int i = options.size(); i > 0 ; i--) {
            // Counting down means each insert only shifts the entries after it, so the lower
            // indices still count original categories. With 14 categories, i=12 inserts at index
            // 12, then i=6 inserts at index 6 and pushes the first blank to 13. The list ends with
            // 16 entries and blanks at 6 and 13, exactly the positions the span lookup widens to
            // three columns, because 7 and 14 are multiples of 7. A size that is a multiple of 6
            // gets a blank appended at the end, since add(size, ...) is allowed.
            if (i%6 == 0){
                options.add(i, "");

            }
        }
        Log.e(TAG, "onCreateView: options = "+options );

        mAdapter = new AdapterCategoriesGrid(mActivity, options);
        // Grid clicks come back to this fragment through onItemClick.
        mAdapter.setItemClickListener(this);
        rvCategories.setAdapter(mAdapter);
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("Loading, please wait");
        progressDialog.setCancelable(true);
        // ApiCalls reports back through gotResponse, which only closes the progress dialog.
        apiCalls = new ApiCalls(mActivity);
        apiCalls.setApiCallsResponse(this);
        // Ads are requested only when Act_Base.bp11 reports that the remove-ads subscription is
        // not active.
        if (Act_Base.bp11.isSubscribed(getString(R.string.remove_ads))) {
            Log.e("InAppTrack", "Purchased");
        } else {
            Log.e("InAppTrack", "Not Purchased");
            insertAdsInList(view);
            // loadBannerAd must run before loadAdViewfb, because the Facebook error handler reads
            // adViewSmall and would hit null if the AdMob banner had not been created yet.
            loadBannerAd(view);
            loadAdViewfb(view, AdSize.BANNER_HEIGHT_50);

        }
        return view;
    }


    /**
     * Creates the AdMob banner and starts loading it, but does not attach it to any layout; it is
     * put on screen only if the Facebook banner fails. The banner is also kept in adViewSmall,
     * which is the field the Facebook handler uses.
     */
    protected AdView loadBannerAd(View view) {

        adViewSmall = new AdView(mActivity);
        adViewSmall.setAdUnitId(getString(R.string.banner_ad_id));
        adViewSmall.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        adViewSmall.loadAd(adRequest);
        Log.e(TAG, "loadBannerAd: Load/Show Ad");
        // This first listener only records success. loadAdViewfb may replace it with a listener
        // that also displays the banner.
        adViewSmall.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded: adViewSmall -- SHOW");
                admobBannerLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "onAdFailedToLoad: ");
            }
        });
        return adViewSmall;
    }

    /**
     * Puts a Facebook banner of the given size into bannerAdContainer and loads it. Any earlier
     * Facebook banner is destroyed first, so only one stays alive. On error the handler falls back
     * to the AdMob banner in layoutAd.
     */
    protected com.facebook.ads.AdView loadAdViewfb(View view, AdSize adSize) {
        Log.e(TAG, "loadAdViewfb: ");
        bannerAdContainer = view.findViewById(R.id.bannerAdContainer);
        if (fbBannerAdSmall != null) {
            fbBannerAdSmall.destroy();
            fbBannerAdSmall = null;
        }
        fbBannerAdSmall = new com.facebook.ads.AdView(mActivity, getString(R.string.fb_banner_id), adSize);
        bannerAdContainer.addView(fbBannerAdSmall);
        fbBannerAdSmall.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "onError: fbBannerAdSmall --");
                // After this point, a late AdMob load shows the banner by itself, and an AdMob
                // failure hides the ad area.
                adViewSmall.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "onAdLoaded: adViewSmall -- show add");

                        admobBannerLoaded = true;
                        showAdLayout(view);
                        // A view can have only one parent, so the banner is detached before
                        // addView, which would otherwise throw.
                        if (adViewSmall.getParent() != null)
                            ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                        layoutAd.addView(adViewSmall);
                        adViewSmall.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e(TAG, "onAdFailedToLoad 2: ");
                        hideAdLayout(view);

                    }
                });
                // If AdMob had already loaded before the Facebook error, its listener will not
                // fire again, so the banner is shown here directly. Otherwise the area stays
                // hidden until the new listener reacts.
                if (admobBannerLoaded){
                    Log.e(TAG, "onError: fbBannerAdSmall -- admobBannerLoaded = true So show it in layout");
                    showAdLayout(view);
                    if (adViewSmall.getParent() != null)
                        ((ViewGroup) adViewSmall.getParent()).removeView(adViewSmall);
                    layoutAd.addView(adViewSmall);
                    adViewSmall.setVisibility(View.VISIBLE);
                }else{
                    hideAdLayout(view);
                }

            }
        });
        // Request an ad
        fbBannerAdSmall.loadAd();

        Log.e(TAG, "fbBannerVIsible");

        return fbBannerAdSmall;
    }

    /**
     * Looks up layoutAd on first use and hides it. If the view has no such child, layoutAd stays
     * null, and the resulting exception is caught and printed rather than thrown.
     */
    protected void hideAdLayout(View view) {
        try {
            if (layoutAd == null) {
                layoutAd = view
                        .findViewById(R.id.layoutAd);
            }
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
     * Uses the same lookup as hideAdLayout. It also assigns layoutAd, which the fallback code
     * needs before it calls addView on that layout.
     */
    protected void showAdLayout(View view) {
        try {
            if (layoutAd == null) {
                layoutAd = view
                        .findViewById(R.id.layoutAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            layoutAd.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests a Facebook native ad, skipped while the fragment is detached. Whether that ad loads
     * or fails, the code then requests an AdMob native ad as well, so the adapter may end up
     * holding one ad from each network.
     */
    public void insertAdsInList(View view) {

        if (!isDetached()) {
            NativeAd mNativeAd = new NativeAd(mActivity, getResources().getString(R.string.fb_native_id));
            mNativeAd.setAdListener(new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e(TAG, "insertAdsInList: onError: ");
                    initNativeAdViews(view);
                }

                @Override
                public void onAdLoaded(Ad nativeAd) {
                    Log.e(TAG, "insertAdsInList: onAdLoaded: ");
                    // The same AdsModel is handed over again after each load, so the adapter
                    // always sees the latest ads from both networks.
                    adsModel.fbNativeAd = nativeAd;
                    mAdapter.setAdsModel(adsModel);
                    initNativeAdViews(view);


                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            mNativeAd.loadAd();
        }
    }

    /**
     * Looks up the native ad placeholder and starts the AdMob native request.
     */
    private void initNativeAdViews(View view) {
        frameLayout = view.findViewById(R.id.fl_adplaceholder);
        refreshAd();
    }

    /**
     * Builds an AdMob loader for unified native ads, with video starting muted. A loaded ad
     * replaces the one in adsModel and is pushed to the adapter. Load failures are ignored, which
     * leaves any earlier ad in place.
     */
    private void refreshAd() {
        Log.e("FragNav", "refreshAd: ");
        AdLoader.Builder builder = new AdLoader.Builder(mActivity, mActivity.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            // OnUnifiedNativeAdLoadedListener implementation.
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd admobNativeAd) {
                // release the previously loaded ad before replacing it
                if (adsModel.admobNativeAd != null) {
                    adsModel.admobNativeAd.destroy();
                }

                try {
                    adsModel.admobNativeAd = admobNativeAd;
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
    public void onDestroy() {
        // Releases both native ads held in adsModel. Each is checked for null because either
        // network may never have delivered an ad.
        if (adsModel.admobNativeAd != null) {
            adsModel.admobNativeAd.destroy();
        }
        if (adsModel.fbNativeAd != null) {
            adsModel.fbNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void gotResponse(int response_code, int api_code, Object response_object) {

        // Logs the status and API codes and then closes the progress dialog; the response object
        // is not read.
        Log.e(TAG, "gotResponse: statusCode == "+response_code+" apiCallCode == "+api_code);
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Positions come straight from the grid, so they can point at the blank placeholder
        // entries too.
        String category = options.get(position);
        Log.e(TAG, "onItemClick: "+category);
        // The "General conversations" category is requested and passed on under the name "Phone
        // internet mail"; every other name is used as it is.
        getTranslationOfPhrases(category.contentEquals("General conversations")?"Phone internet mail":category);

    }


    /**
     * Shows the progress dialog and requests the given category's phrases by appending its name to
     * PHRASES_URL. On success it opens ActivityPhrasesList with the category under "CATEGORY" and
     * the phrase texts under "Phrases". Both outcomes close the dialog first, and a failure ends
     * in a short toast.
     */
    private void getTranslationOfPhrases(final String category) {
        progressDialog.show();

        ApiRetrofitInterface apiInterface = ApiClientRetrofit.getClient().create(ApiRetrofitInterface.class);
        String url = ApiRetrofitInterface.PHRASES_URL+category;
        Call<List<PhrasesListResponse>> call = apiInterface.getPhrasesListForCategory(url);
        call.enqueue(new Callback<List<PhrasesListResponse>>() {
            @Override
            public void onResponse(Call<List<PhrasesListResponse>> call, Response<List<PhrasesListResponse>> response) {
                try {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A null body makes the loop throw. The catch logs it and shows the failure.
                    List<PhrasesListResponse> result = response.body();
                    // Only the phrase text of each response item is kept, in the order the server
                    // returned them.
                    ArrayList<String> phrases = new ArrayList<>();
                    for (PhrasesListResponse phrase :
                            result) {
                        phrases.add(phrase.getPhrase());
                    }
                    Log.e(TAG, "getTranslationOfPhrases: phrases.size(): "+phrases.size() );
                    Intent intent = new Intent(mActivity, ActivityPhrasesList.class);
                    intent.putExtra("CATEGORY", category);
                    intent.putStringArrayListExtra("Phrases", phrases);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<PhrasesListResponse>> call, Throwable t) {
                try {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Network and conversion errors arrive here, and the user sees the same toast as
                // for a bad body.
                Toast.makeText(mActivity, "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
