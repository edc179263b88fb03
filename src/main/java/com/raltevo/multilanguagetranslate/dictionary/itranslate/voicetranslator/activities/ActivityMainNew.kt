/*
 * Builds the home screen: a horizontal list of five feature tiles, a navigation drawer, a push
 * topic subscription and, for users without the remove-ads subscription, a Facebook native ad that
 * falls back to an AdMob native ad, plus banners. It also keeps two Firebase Realtime Database
 * listeners open for the activity's lifetime and copies ad unit IDs, click and impression counts,
 * and an ad wait time into static holders (InterstitalAds, FBImpVars, Constants) that other
 * screens read. Tile taps, drawer buttons and back presses hand a destination intent to
 * InterstitalAds helpers. Views must be bound before the ad callbacks run, and onDestroy releases
 * the native ads and detaches both listeners.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.anjlab.android.iab.v3.BillingProcessor
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.AdSize
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.Constants
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.InterstitalAds
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.MainRvCallback
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.GenericItemAdapter
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments.Fragment_NavigationDrawer
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdTimeWaitModel
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FBImpVars
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FbAdInfoModel
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.GenericModel

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_main_new.*

class ActivityMainNew : Act_Base(), View.OnClickListener, MainRvCallback, Fragment_NavigationDrawer.FragDrawerListener {



    // AdMob native placeholder. It is assigned only in initNativeAdViews, which runs only after
    // the Facebook native ad fails, so it stays null until then.
    private var frameLayout: FrameLayout? = null
    // Holds the Facebook native ad view. It is shown when that ad loads and hidden when the ad
    // reports an error.
    private var nativeAdContainer: LinearLayout? = null
    private var layoutAdmobNative: LinearLayout? = null
    // Facebook native ad created in loadNativeAd. It stays null for subscribers because
    // loadNativeAd is not called for them, and onDestroy destroys it.
    private var nativeAd: NativeAd? = null
    // The most recently inflated Facebook ad layout. It is reassigned on each inflateAd call.
    private var fbAdView: LinearLayout? = null
    // The current AdMob native ad. refreshAd destroys the previous one before replacing it, and
    // onDestroy destroys the last one.
    private var admobNativeAd: UnifiedNativeAd? = null
    var bp: BillingProcessor? = null
    private var navDrawerFrag: Fragment_NavigationDrawer? = null
    // Interstitial returned by loadInterstitialAdsNew in onCreate. onItemClicked dereferences it
    // with !!, and tile taps can only arrive after onCreate has returned.
    private var mInterstitialAd: InterstitialAd? = null
    private var sharedPreferences: SharedPreferences? = null
    // Backing list for the tile adapter. The order of its entries defines the positions that
    // onItemClicked switches on.
    private var listMain = ArrayList<GenericModel>()
    // Handles returned by addValueEventListener. They are kept so onDestroy can detach the same
    // listener objects from their nodes.
    private var adInfoListener: ValueEventListener? = null
    private var adWaitTimeListener: ValueEventListener? = null





    // Layout id that onCreate passes to setContentView.
    override fun getLayoutResourceId() = R.layout.activity_main_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before findViewById and before the synthetic view properties (rvMain, drawerIv,
        // removeAdIv) are used below.
        setContentView(getLayoutResourceId())


        // The drawer fragment is declared in the layout and found by id. The nullable cast gives
        // null if no fragment has that id.
        navDrawerFrag =
            supportFragmentManager.findFragmentById(R.id.navigation_drawer) as Fragment_NavigationDrawer?
        if (navDrawerFrag != null) {
            // Registers this activity as the fragment's FragDrawerListener, so the fragment can
            // call buttonClicked, drawerOpened and drawerClosed here.
            navDrawerFrag!!.setFragDrawerListener(this)
        }



        try {
            // Subscribes to a Firebase Cloud Messaging topic named after the package name. Any
            // exception is only logged, so startup continues.
            FirebaseMessaging.getInstance().subscribeToTopic(packageName)
        } catch (e: Exception) {
            e.printStackTrace()
        }


val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
// Connects the drawer fragment to the activity's DrawerLayout.
navDrawerFrag!!.setUp(R.id.navigation_drawer, layout)



        // Preferences file opened in private mode. Nothing in this class reads it.
        sharedPreferences = this.getSharedPreferences("PREFS", Context.MODE_PRIVATE)


// Attaches the remote-config listeners. The ad loads below do not wait for them; their values
// arrive later, in asynchronous callbacks.
getDataFromFirebase()

        // A horizontal orientation makes the tiles scroll sideways.
        rvMain.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Fills listMain before the adapter is built, so the adapter sees all five entries without
        // needing a change notification.
        upadteList()
        // The activity is passed for two parameters. Because it implements MainRvCallback, tile
        // taps come back to onItemClicked below.
        rvMain.adapter = GenericItemAdapter(listMain, this, this)
        // The two ad containers are looked up before loadNativeAd runs, because its callbacks
        // dereference them with !!.
        nativeAdContainer = findViewById(R.id.native_ad_container)
        layoutAdmobNative = findViewById(R.id.layoutAdmobNative)


        // check if user has purchased premium extension
        if(Act_Base.bp11.isSubscribed(getString(R.string.remove_ads)))
        {
            // When the subscription is active, no native or banner ad loads. The interstitial
            // below still loads in both cases.
            Log.e("InAppTrack", "Purchased")

        }
        else
        {
            Log.e("InAppTrack", "Not Purchased")
            // The Facebook native ad is requested first. The AdMob native ad is only requested
            // from its onError callback.
            loadNativeAd(this)
            loadBannerAd()


            loadAdViewfb(AdSize.BANNER_HEIGHT_50)

        }

        // Runs whatever the subscription state is, so mInterstitialAd is set before any tile tap
        // can reach onItemClicked.
        mInterstitialAd = InterstitalAds.loadInterstitialAdsNew(this)
        InterstitalAds.loadInterstitialAd(this)
        // Both icons send their taps to onClick, which tells them apart by view id.
        drawerIv.setOnClickListener(this)
        removeAdIv.setOnClickListener(this)


        // zoom animation on the remove-ads button
        val zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom)

        // Setting the view's animation and then starting it plays the zoom on removeAdIv. Any
        // repetition comes from R.anim.zoom.
        removeAdIv.animation = zoomAnimation
        zoomAnimation.start()


    }

    // Registers two persistent listeners on sibling nodes under the database root. The node names
    // must match the ones onDestroy uses to remove the listeners.
    private fun getDataFromFirebase() {

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()

        val myRef: DatabaseReference = database.getReference().child("FbAddsInfoTranslator")
        // addValueEventListener keeps firing on every change to this node, not once, so the ad IDs
        // and click and impression counts are overwritten each time the remote data changes,
        // until onDestroy removes the listener.
        adInfoListener = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                Log.e("", "onDataChange: dataSnapshot == $dataSnapshot")
                // If any step below throws, the remaining steps are skipped: the setters that
                // already ran keep their new IDs, but gotSnapShot is not set to true and
                // calculateCTRPercent does not run. A missing or unreadable node changes nothing.
                try {
                    // getValue fills FbAdInfoModel by matching its property names to the node's
                    // child keys.
                    val fbAdInfoModel: FbAdInfoModel = dataSnapshot.getValue(FbAdInfoModel::class.java)!!
                    Log.e("", "onDataChange: fbAdInfoModel == " + fbAdInfoModel)
                    InterstitalAds.fbIdInter = fbAdInfoModel.fbIdInter
                    InterstitalAds.fbIdBanner = fbAdInfoModel.fbIdBanner
                    InterstitalAds.fbIdMedium = fbAdInfoModel.fbIdMedium
                    InterstitalAds.fbIdNative = fbAdInfoModel.fbIdNative
                    InterstitalAds.admobIdAppID = fbAdInfoModel.admobIdAppID
                    InterstitalAds.admobIdInter = fbAdInfoModel.admobIdInter
                    InterstitalAds.admobIdBanner = fbAdInfoModel.admobIdBanner
                    InterstitalAds.admobIdNative = fbAdInfoModel.admobIdNative
                    FBImpVars.newClick = fbAdInfoModel.clicks.toLong()
                    FBImpVars.newImp = fbAdInfoModel.imps.toLong()
                    // gotSnapShot becomes true only after both counts are stored, so it signals
                    // that newClick and newImp hold values from this read before
                    // calculateCTRPercent uses them.
                    FBImpVars.gotSnapShot = true
                    InterstitalAds.calculateCTRPercent()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onCancelled(databaseError: DatabaseError) {

                // A cancelled read clears the flag but leaves the IDs and counts from any earlier
                // read in place.
                FBImpVars.gotSnapShot = false
                Log.e("", "onCancelled : In splash Failed to read --> " + databaseError.toException())


            }
        })


        // A separate node that carries only the ad wait time.
        val adWaitTimeRef: DatabaseReference =
            database.getReference().child("FbAddsInfoTranslator_AdWaitTime")
        adWaitTimeListener = adWaitTimeRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {

                Log.e("", "onDataChange: dataSnapshot == $dataSnapshot")
                try {
                    val adTimeWaitModel = dataSnapshot.getValue(AdTimeWaitModel::class.java)!!
                    Log.e("", "onDataChange: adTimeWaitModel == " + adTimeWaitModel)

                    val waitTime = adTimeWaitModel.waitingTime
                    // Each change to this node overwrites Constants.defalutAdTime. When the read
                    // or conversion throws, the previous value stays.
                    Constants.defalutAdTime = waitTime.toLong()

                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onCancelled(databaseError: DatabaseError) {

                // Only logs, so defalutAdTime keeps whatever value it already had.
                Log.e("", "onCancelled : In splash Failed to read --> " + databaseError.toException())


            }
        })




    }

    override fun onClick(view: View?) {

        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            R.id.drawerIv -> {
                if (navDrawerFrag != null) {
                    // The drawer opens only when it is closed. A tap while it is open does
                    // nothing.
                    if (!navDrawerFrag!!.isDrawerOpen) {
                        navDrawerFrag!!.openDrawer()
                    }
                }
            }

            R.id.removeAdIv -> {
                // Uses the same purchase path as the drawer's "PREMIUM" button in buttonClicked.
                initiateRemoveAdsPurchase()

            }

        }
    }

    // Appends without clearing, so each call adds five more entries. onCreate calls it once.
    private fun upadteList() {

        // This order fixes the tile positions: Translate is 0, Dictionary 1, Phrases 2, Thesaurus
        // 3 and Quiz 4, matching the branches in onItemClicked.
        listMain.add(GenericModel("Translate", R.drawable.translate_icon_main))
        listMain.add(GenericModel("Dictionary", R.drawable.dictionary_icon_main))
        listMain.add(GenericModel("Phrases", R.drawable.phrases_icon_main))
        listMain.add(GenericModel("Thesaurus", R.drawable.thesaures_icon_main))
        listMain.add(GenericModel("Quiz", R.drawable.quiz_icon_main))


    }

    // Each position builds an intent for its screen, for example position 2 opens
    // ActivityPhrasesCategories, and hands it to showAdmobOnly together with the interstitial.
    // Positions outside 0 to 4 do nothing.
    override fun onItemClicked(pos: Int) {

        when (pos) {

            0 -> {
                val intent = Intent(this, ActivityMain::class.java)
                // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                // activities above it are finished instead of a second copy being stacked on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                InterstitalAds.showAdmobOnly(mInterstitialAd!!, this, intent)
            }

            1 -> {
                val intent = Intent(this, ActivityDictionary::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                InterstitalAds.showAdmobOnly(mInterstitialAd!!, this, intent)
            }

            2 -> {
                val intent = Intent(this, ActivityPhrasesCategories::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                InterstitalAds.showAdmobOnly(mInterstitialAd!!, this, intent)
            }

            3 -> {
                val intent = Intent(this, ActivityThesaurus::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                InterstitalAds.showAdmobOnly(mInterstitialAd!!, this, intent)
            }

            4 -> {

                val intent = Intent(this, ActivityQuiz::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                InterstitalAds.showAdmobOnly(mInterstitialAd!!, this, intent)

            }
        }
    }

    // Left empty; the FragDrawerListener interface requires it.
    override fun drawerOpened() {

    }

    override fun drawerClosed(){}

    // Requests a Facebook native ad using the id from resources. The listener decides which of the
    // two ad containers is visible.
    protected fun loadNativeAd(context: Context) {

        nativeAd = NativeAd(context, getString(R.string.fb_native_id))
        nativeAd!!.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                Log.e(
                    "",
                    "onMediaDownloaded: Native ad finished downloading all assets."
                )
            }

            // On failure, the Facebook container is hidden and the AdMob layout is shown.
            // initNativeAdViews then starts the AdMob request, and this is the only path that
            // leads to refreshAd.
            override fun onError(ad: Ad, adError: AdError) {

                // Native ad failed to load
                Log.e(
                    "",
                    "onError: Native ad failed to load: " + adError.errorMessage
                )
                nativeAdContainer!!.visibility = View.GONE
                layoutAdmobNative!!.visibility = View.VISIBLE
                initNativeAdViews()
            }

            // On success, visibility is the reverse of onError: the Facebook container is shown
            // and the AdMob layout is hidden before the ad view is built.
            override fun onAdLoaded(ad: Ad) {

                nativeAdContainer!!.visibility = View.VISIBLE
                layoutAdmobNative!!.visibility = View.GONE
                // Native ad is loaded and ready to be displayed
                inflateAd(nativeAd!!)
                Log.e(
                    "",
                    "onAdLoaded: Native ad is loaded and ready to be displayed!"
                )


            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
                Log.e("", "onAdClicked: Native ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
                Log.e("", "Native ad impression logged!")
            }
        })

        // Request an ad
        nativeAd!!.loadAd()

        Log.e("yexxxx", "Native_yes_Visible")

    }

    // Inflates the Facebook ad layout into nativeAdContainer, fills it from the ad's metadata and
    // registers it for clicks.
    private fun inflateAd(nativeAd: NativeAd) {

        // Unregister last ad
        nativeAd.unregisterView()


        // Add the Ad view into the ad container.
        val inflater = LayoutInflater.from(this)
        // Inflate the Ad view.
        fbAdView = inflater.inflate(
            R.layout.item_native_ad,
            nativeAdContainer, false
        ) as LinearLayout
        // The layout is inflated with attachToRoot set to false, so it gets the container's layout
        // params but has to be added here explicitly.
        nativeAdContainer!!.addView(fbAdView!!)

        // Add the AdChoices view.
        val adChoicesContainer = fbAdView!!.findViewById<LinearLayout>(R.id.adChoicesContainer)
        // The AdChoices view is inserted at index 0, so it comes before any other child of its
        // container.
        val adOptionsView = AdChoicesView(this, nativeAd, true)
        adChoicesContainer.addView(adOptionsView, 0)


        // Create native UI using the ad metadata.
        val nativeAdIcon =
            fbAdView!!.findViewById<AdIconView>(R.id.adIconView)
        val nativeAdTitle = fbAdView!!.findViewById<TextView>(R.id.tvAdTitle)
        val nativeAdMedia = fbAdView!!.findViewById<MediaView>(R.id.mediaView)
        val nativeAdBody = fbAdView!!.findViewById<TextView>(R.id.tvAdBody)
        val sponsoredLabel = fbAdView!!.findViewById<TextView>(R.id.sponsored_label)
        val nativeAdCallToAction =
            fbAdView!!.findViewById<Button>(R.id.btnCTA)


        // Set the Text.
        nativeAdTitle.text = nativeAd.advertiserName
        nativeAdBody.text = nativeAd.adBodyText


        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.visibility =
            if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        nativeAdCallToAction.text = nativeAd.adCallToAction
        sponsoredLabel.text = nativeAd.sponsoredTranslation

        // Register the Title and CTA button to listen for clicks.
        val clickableViews: MutableList<View> =
            ArrayList()
        // Only the title and the CTA button are clickable. The media and icon views are passed
        // separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle)
        clickableViews.add(nativeAdCallToAction)

        nativeAd.registerViewForInteraction(
            fbAdView!!,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )
    }

    // The placeholder is looked up here, just before refreshAd, which uses it with !!.
    private fun initNativeAdViews() {

        frameLayout = findViewById(R.id.fl_adplaceholder)
        refreshAd()

    }


    /**
     * Refreshes the ad.
     */
    private fun refreshAd() {

        // Builds an AdMob loader for a unified native ad, using the native_ad_id resource.
        val builder = AdLoader.Builder(
            this,
            getString(R.string.native_ad_id)
        )

        builder.forUnifiedNativeAd { unifiedNativeAd ->
            // OnUnifiedNativeAdLoadedListener implementation.
            Log.e("FragNav", "onUnifiedNativeAdLoaded: ")
            // Destroys the previously shown ad before the field is replaced.
            if (admobNativeAd != null) {
                admobNativeAd!!.destroy()
            }
            try {
                admobNativeAd = unifiedNativeAd
                // The view is inflated without a parent. The frame is then emptied before the new
                // view is added, so at most one ad view is inside it.
                val adView = layoutInflater
                    .inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                populateUnifiedNativeAdView(unifiedNativeAd, adView)
                frameLayout!!.removeAllViews()
                frameLayout!!.addView(adView)
            } catch (e: Exception) {
                // A failure while inflating or populating is only logged. admobNativeAd already
                // points to the new ad at that moment.
                e.printStackTrace()
            }

        }

        // Video ads start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader = builder.withAdListener(
            object : AdListener() {
                // A failed load is only logged. Nothing changes visibility, so layoutAdmobNative
                // stays shown.
                override fun onAdFailedToLoad(errorCode: Int) {
                    // Handle the failure by logging.
                    Log.e("", "onAdFailedToLoad: NATIVE ADAMO ----------")
                }
            }).build()

        // A single request is sent; this method schedules no retry or refresh.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /*
     * Populates a [UnifiedNativeAdView] object with data from a given
     * [UnifiedNativeAd].
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView      the view to be populated
     */
    private fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Binds each asset view, then fills it or hides it when the asset is null. For example, an
        // ad without a price leaves priceView INVISIBLE, which keeps its space. A missing icon
        // uses GONE, which collapses the space.
        Log.e("", "populateUnifiedNativeAdView: " + (adView != null))
        // Set the media view.
        adView.mediaView = adView.findViewById<com.google.android.gms.ads.formats.MediaView>(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.getHeadline()

        if (nativeAd.getBody() == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.getBody()
        }

        if (nativeAd.getCallToAction() == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as TextView).text = nativeAd.getCallToAction()
        }

        if (nativeAd.getIcon() == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.getIcon().getDrawable())
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.getPrice() == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.getPrice()
        }

        if (nativeAd.getStore() == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.getStore()
        }

        if (nativeAd.getStarRating() == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.getStarRating().toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.getAdvertiser()
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc = nativeAd.videoController

        // Callbacks are attached only when the ad has video. The onVideoEnd override is empty.
        if (vc.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {
                }
            }
        }
    }

    // Matches exact, case-sensitive strings sent by the drawer fragment. For example, "PREMIUM"
    // starts the same purchase as removeAdIv, and an unknown string is ignored.
    override fun buttonClicked(type: String) {

        if (type.contentEquals("RATE")) {
            rateApp()
        } else if (type.contentEquals("SHARE")) {
            shareApp()
        } else if (type.contentEquals("PRIVACY")) {
            openPrivacyPolicy()
        } else if (type.contentEquals("MORE_APPS")) {
            moreApps()
        } else if (type.contentEquals("FEEDBACK")) {
            // Sends feedback with an empty string argument.
            sendFeedback("")
        } else if (type.contentEquals("PREMIUM")) {
            initiateRemoveAdsPurchase()
        }

    }

    // Back goes to the exit screen through startActivityAdMob with true. If that throws, the
    // activity simply finishes, so back still leaves this screen.
    override fun onBackPressed() {
        val intent = Intent(this, Act_Exit::class.java)
        try {

            InterstitalAds.startActivityAdMob(this, intent, true)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()

        }
    }

    override fun onDestroy() {
        // Releases the AdMob native ad.
        if (admobNativeAd != null) {
            admobNativeAd!!.destroy()
        }

        // nativeAd is null for subscribers, so the safe call skips destroy.
        nativeAd?.destroy()
        val database = FirebaseDatabase.getInstance().getReference()
        // Removes each listener from the same child path it was added to in getDataFromFirebase.
        // Otherwise the listeners would keep firing after this activity is gone.
        adInfoListener?.let { database.child("FbAddsInfoTranslator").removeEventListener(it) }
        adWaitTimeListener?.let { database.child("FbAddsInfoTranslator_AdWaitTime").removeEventListener(it) }
        // The parent's onDestroy runs last, after the ads and listeners have been released.
        super.onDestroy()
    }


}
