package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.Act_Base
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FBImpVars
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FbAdInfoModel

/**
 * Holds no instance state, because every member lives in the companion object; callers use
 * InterstitalAds.method(...), and all activities share the same ad objects, ids and counters.
 */
class InterstitalAds {
    companion object {
        const val TAG = "InterstitalAds"
        /**
         * Single AdMob interstitial shared by loadInterstitialAd, loadInterstitialSpAd and the
         * start and back-pressed methods. Whichever of the two load methods creates it first fixes
         * its ad unit id, since both set the id only while the field is null.
         */
        var mInterstitialAd: InterstitialAd? = null
        /**
         * Single Facebook interstitial. loadInterstitialAd_fb replaces it whenever it exists but
         * holds no loaded ad, so a reference returned by an earlier call can then differ from this
         * field.
         */
        var interstitialAd_fb: com.facebook.ads.InterstitialAd? = null

        /**
         * These ids start from string resources. Except for fbIdInter2, each snapshot that getRTD
         * receives overwrites them, and setNewFBClick and setNewFBImpression write their current
         * values back to the node. fbIdInter2 is neither read from nor written to the node, so it
         * keeps its resource value.
         */
        var fbIdInter: String? = MyApplication.getStr(R.string.fb_interstitial_id)
        var fbIdInter2: String? = MyApplication.getStr(R.string.fb_interstitial_id_2)
        var fbIdBanner: String? = MyApplication.getStr(R.string.fb_banner_id)
        var fbIdMedium: String? = MyApplication.getStr(R.string.fb_medium_rect_id)
        var fbIdNative: String? = MyApplication.getStr(R.string.fb_native_id)

        /**
         * A change to the AdMob ids affects only instances created after it; an existing
         * mInterstitialAd keeps the unit id it was created with.
         */
        var admobIdAppID: String? = MyApplication.getStr(R.string.app_id)
        var admobIdInter: String? = MyApplication.getStr(R.string.interstitial_ad_id)
        var admobIdBanner: String? = MyApplication.getStr(R.string.banner_ad_id)
        var admobIdNative: String? = MyApplication.getStr(R.string.native_ad_id)

        /**
         * Cooldown flag: true lets an interstitial be shown. startAdTime sets it false, and a
         * delayed task sets it back, so on the paths that check it, shows are at least
         * Constants.defalutAdTime apart.
         */
        var adTimePassed = true

        /**
         * Adds one click, writes the whole record (both counters as strings plus the current ids)
         * over the node, and recomputes newPercent. Example: with 4 clicks and 50 impressions
         * loaded, the node ends up with clicks "5" and imps "50", and newPercent becomes 10.0.
         */
        fun setNewFBClick() {
            Log.e(TAG, "setNewFBClick: gotSnapShot = " + FBImpVars.gotSnapShot)

            // Each write uses up gotSnapShot, and only the listener in getRTD sets it back to
            // true. Clicks that arrive before the node is read again are therefore not counted.
            if (FBImpVars.gotSnapShot) {
                FBImpVars.gotSnapShot = false
                FBImpVars.newClick = FBImpVars.newClick + 1
                val firebaseDatabase = FirebaseDatabase.getInstance()
                val databaseReference =
                    firebaseDatabase.reference.child("FbAddsInfoTranslator")
                Log.e(TAG, "setNewFBClick: newClick = " + FBImpVars.newClick)
                Log.e(TAG, "setNewFBClick: newImp = " + FBImpVars.newImp)
                // setValue replaces everything stored at this node with the given model, so the
                // counters and every id in it are written together each time.
                databaseReference.setValue(
                    FbAdInfoModel(
                        FBImpVars.newClick.toString(),
                        FBImpVars.newImp.toString(),
                        fbIdInter,
                        fbIdBanner, fbIdMedium,
                        fbIdNative,
                        admobIdAppID, admobIdInter, admobIdBanner,
                        admobIdNative
                    )
                )
                // Computed locally right after the increment, so a check placed after this call,
                // as in the impression listener of startActivityMadiation, already sees the new
                // count.
                calculateCTRPercent()
            }
        }

        /**
         * Uses the same gating and the same full-record write as setNewFBClick, but adds one
         * impression instead. Example: 5 clicks and 50 impressions become 5 and 51, which gives a
         * newPercent of about 9.80.
         */
        fun setNewFBImpression() {
            Log.e(TAG, "setNewFBClick: gotSnapShot = " + FBImpVars.gotSnapShot)
            if (FBImpVars.gotSnapShot) {
                FBImpVars.gotSnapShot = false
                FBImpVars.newImp = FBImpVars.newImp + 1
                val firebaseDatabase = FirebaseDatabase.getInstance()
                val databaseReference =
                    firebaseDatabase.reference.child("FbAddsInfoTranslator")
                Log.e(TAG, "setNewFBImpression: newClick = " + FBImpVars.newClick)
                Log.e(TAG, "setNewFBImpression: newImp = " + FBImpVars.newImp)
                databaseReference.setValue(
                    FbAdInfoModel(
                        FBImpVars.newClick.toString(),
                        FBImpVars.newImp.toString(),
                        fbIdInter,
                        fbIdBanner, fbIdMedium, fbIdNative, admobIdAppID, admobIdInter,
                        admobIdBanner, admobIdNative
                    )
                )
                calculateCTRPercent()
            }
        }


        // Click-through rate of the Facebook interstitials, in percent
        fun calculateCTRPercent() {
            // The 100.0 literal makes this a floating-point division. Example: 3 clicks over 40
            // impressions give 7.5. With zero impressions the result is Infinity when there are
            // clicks, which passes both the 9.0 and the 18.0 checks, and NaN when there are none,
            // which passes neither.
            FBImpVars.newPercent = FBImpVars.newClick * 100.0 / FBImpVars.newImp
        }

        /**
         * Creates the shared AdMob instance on first use with admobIdInter. It then requests an ad
         * only when none is loaded and the remove_ads subscription check is false. It returns the
         * shared instance either way, loaded or not, and every show path here checks isLoaded
         * before calling show().
         */
        fun loadInterstitialAd(context: Context): InterstitialAd {

            if (mInterstitialAd == null) {
                Log.e(TAG, "AdMobAd null Request new Ad")
                mInterstitialAd = InterstitialAd(context)
                mInterstitialAd!!.adUnitId = admobIdInter
            }

            if (mInterstitialAd!!.isLoaded) {

                Log.e(TAG, "AdMobAd loaded loaded")
            } else {

                // A subscribed user gets no request, so the instance stays unloaded and each show
                // path falls through to plain navigation or finish.
                if (Act_Base.bp11.isSubscribed(context.getString(R.string.remove_ads))) {
                    Log.e("InAppTrack", "Purchased")
                } else {
                    Log.e("InAppTrack", " Not Purchased")
                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                }
                Log.e(TAG, " AdMobAd newReq Intersitle")
            }
            return mInterstitialAd!!
        }

        /**
         * Builds a separate instance on every call and does not store it in mInterstitialAd, so
         * the start and back-pressed methods never show it and only the caller holds it. Its
         * listener only logs a successful load or the failure code.
         */
        fun loadInterstitialAdsNew(context: Context): InterstitialAd {
            val interstitialAd = InterstitialAd(context)
            interstitialAd.adUnitId = admobIdInter

            if (Act_Base.bp11.isSubscribed(context.getString(R.string.remove_ads))) {
                Log.e("InAppTrack", "Purchased")
            } else {

                interstitialAd.loadAd(AdRequest.Builder().build())
                Log.e("InAppTrack", "Not Purchased")
            }

            interstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.e("ADTESTNEW", "AdMobAd lOADED")
                }

                override fun onAdFailedToLoad(i: Int) {
                    super.onAdFailedToLoad(i)
                    Log.e("ADTESTNEW", " Failed$i")
                }
            }

            return interstitialAd
        }

        /**
         * Works like loadInterstitialAd but creates the shared instance with the
         * interstitial_ad_id_splash unit. Because it shares mInterstitialAd, the splash unit is
         * used only if this call creates the instance. If loadInterstitialAd created it earlier,
         * this reuses the regular unit, and the reverse holds as well.
         */
        fun loadInterstitialSpAd(context: Context): InterstitialAd {

            if (mInterstitialAd == null) {
                Log.e(TAG, "AdMobAd Splash Rrequest")
                mInterstitialAd = InterstitialAd(context)
                mInterstitialAd!!.adUnitId =
                    context.getString(R.string.interstitial_ad_id_splash)
            }

            if (mInterstitialAd!!.isLoaded) {

                Log.e(TAG, "AdMobAd  Splash Already loaded")
            } else {

                if (Act_Base.bp11.isSubscribed(context.getString(R.string.remove_ads))) {
                    Log.e("InAppTrack", "Purchased")
                } else {

                    mInterstitialAd!!.loadAd(AdRequest.Builder().build())
                    Log.e("InAppTrack", "Not Purchased")
                }
                Log.e(TAG, " AdMobAd  Splash newReq Intersitle")
            }
            return mInterstitialAd!!
        }

        /**
         * Refreshes the database listener, then ensures interstitialAd_fb holds a usable instance.
         * A missing or unloaded instance is replaced by a new one built with fbIdInter2 when
         * FBImpVars.showInter2 is set, or with fbIdInter otherwise, and loadAd runs unless the
         * remove_ads subscription is active. The listener attached at the end counts clicks and
         * impressions into the database without switching placements; the show methods then
         * replace it with their own.
         */
        fun loadInterstitialAd_fb(context: Context): com.facebook.ads.InterstitialAd {
            // Each call replaces the value listener on the database node, which reads it afresh.
            getRTD()
            if (interstitialAd_fb == null) {
                Log.e(TAG, "facebook Ad == null")

                // The placement is chosen only when an instance is built, so a change to
                // showInter2 reaches the ads only after the current instance is replaced.
                interstitialAd_fb = if (FBImpVars.showInter2)
                    com.facebook.ads.InterstitialAd(
                        context,
                        fbIdInter2
                    )
                else com.facebook.ads.InterstitialAd(
                    context,
                    fbIdInter
                )

                if (Act_Base.bp11.isSubscribed(context.getString(R.string.remove_ads))) {
                    Log.e("InAppTrack", "Purchased")
                } else {

                    interstitialAd_fb!!.loadAd()
                    Log.e("InAppTrack", "Not Purchased")
                }
                Log.e(TAG, "loadInterstitialAd_fb: interstitialAd_fb == null --- so Load FB Ad")
            } else {
                // A loaded instance is kept unchanged, including its placement id, and only gets
                // the new listener below.
                if (interstitialAd_fb!!.isAdLoaded) {
                    Log.e(TAG, "loadInterstitialAd_fb: facebook Already loaded")
                } else {
                    Log.e(TAG, "loadInterstitialAd_fb: facebook Ad not loaded")
                    // isAdLoaded is false both while a request is pending and after it failed, so
                    // in either case the instance is dropped and a fresh one is built and
                    // requested.
                    interstitialAd_fb = if (FBImpVars.showInter2)
                        com.facebook.ads.InterstitialAd(
                            context,
                            fbIdInter2
                        )
                    else
                        com.facebook.ads.InterstitialAd(
                            context,
                            fbIdInter
                        )
                    if (Act_Base.bp11.isSubscribed(context.getString(R.string.remove_ads))) {
                        Log.e("InAppTrack", "Purchased")
                    } else {

                        interstitialAd_fb!!.loadAd()
                        Log.e("InAppTrack", "Not Purchased")
                    }
                    Log.e(TAG, "facebook requesting new ad")
                }
            }
            // Attached on every call. It replaces any earlier listener on this instance, including
            // the ones set by the show and back-pressed methods.
            interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                override fun onInterstitialDisplayed(ad: Ad) {
                    Log.e(TAG, "loadInterstitialAd_fb: Displayed")
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    Log.e(TAG, "loadInterstitialAd_fb: Dismissed")
                }

                override fun onError(ad: Ad, adError: AdError) {
                    Log.e(TAG, "loadInterstitialAd_fb: Errors == " + adError.errorMessage)
                }

                override fun onAdLoaded(ad: Ad) {
                    Log.e(TAG, "loadInterstitialAd_fb: Loaded")
                }

                override fun onAdClicked(ad: Ad) {
                    Log.e(TAG, "loadInterstitialAd_fb: Clicked update RTDB")
                    setNewFBClick()
                }

                override fun onLoggingImpression(ad: Ad) {
                    Log.e(TAG, "loadInterstitialAd_fb: Impression  update RTDB")
                    setNewFBImpression()
                }
            })
            return interstitialAd_fb!!
        }


        /**
         * Remembers the one registered listener so that getRTD can detach it before attaching
         * another. Without it, each call would add a further listener, and every change to the
         * node would run onDataChange once per registration.
         */
        private var rtdListener: ValueEventListener? = null

        // Keeps ad ids and click/impression counters in sync with the realtime database
        private fun getRTD() {
            val firebaseDatabase = FirebaseDatabase.getInstance()
            val myRef = firebaseDatabase.reference.child("FbAddsInfoTranslator")
            // The listener stays registered until the next call replaces it, and fires on every
            // change to the node, including the writes made by setNewFBClick and setNewFBImpression.
            rtdListener?.let { myRef.removeEventListener(it) }
            rtdListener = myRef.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    Log.e(TAG, "onDataChange: dataSnapshot == $dataSnapshot")
                    // Data that cannot be mapped to the model is taken as no record.
                    val fbAdInfoModel = try { dataSnapshot.getValue(FbAdInfoModel::class.java) } catch (e: Exception) { null }
                    Log.e(TAG, "onDataChange: fbAdInfoModel == $fbAdInfoModel")
                    if (fbAdInfoModel != null) {
                        // The ids are assigned before the counters are parsed. A record whose
                        // clicks or imps is null or not a whole number therefore still updates the
                        // ids, but leaves the counters, newPercent and gotSnapShot unchanged,
                        // which keeps click and impression writes blocked.
                        try {
                            fbIdInter = fbAdInfoModel.fbIdInter
                            fbIdBanner = fbAdInfoModel.fbIdBanner
                            fbIdMedium = fbAdInfoModel.fbIdMedium
                            fbIdNative = fbAdInfoModel.fbIdNative

                            admobIdAppID = fbAdInfoModel.admobIdAppID
                            admobIdInter = fbAdInfoModel.admobIdInter
                            admobIdBanner = fbAdInfoModel.admobIdBanner
                            admobIdNative = fbAdInfoModel.admobIdNative

                            // The node stores the counters as strings, and parsing turns them back
                            // into the Long fields. For example, clicks "12" and imps "150" give a
                            // newPercent of 8.0.
                            FBImpVars.newClick = java.lang.Long.parseLong(fbAdInfoModel.clicks)
                            FBImpVars.newImp = java.lang.Long.parseLong(fbAdInfoModel.imps)
                            // Setting the flag only after both counters have parsed is what
                            // re-enables the next setNewFBClick or setNewFBImpression write.
                            FBImpVars.gotSnapShot = true
                            calculateCTRPercent()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled read blocks further click and impression writes until a later
                    // snapshot arrives, for example after loadInterstitialAd_fb registers the
                    // listener again.
                    FBImpVars.gotSnapShot = false
                    Log.e(
                        "InterstitalAds",
                        "onCancelled : In spalsh Failed to read --> " + databaseError.toException()
                    )
                }
            })
        }

        /**
         * Moves to newIntent with an AdMob interstitial in between when one is loaded and
         * adTimePassed is true. Otherwise it starts the intent at once and then either finishes
         * the activity or requests a fresh ad. Exceptions from startAdTime and loadInterstitialAd
         * are swallowed here.
         */
        fun startActivityAdMob(context: Activity, newIntent: Intent, finish: Boolean) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd!!.isLoaded) {
                    if (adTimePassed) {
                        // The intent is not started on this path; it runs from onAdClosed in the
                        // listener assigned at the end of the method.
                        mInterstitialAd!!.show()
                        try {
                            startAdTime()
                        } catch (ignored: Exception) {
                        }
                    } else {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        } else {
                            // The next ad is requested only when the activity stays open; when
                            // finish is true, no reload happens.
                            try {
                                loadInterstitialAd(context)
                            } catch (ignored: Exception) {
                            }

                        }
                    }
                } else {
                    context.startActivity(newIntent)
                    if (finish) {
                        context.finish()
                    } else {
                        try {
                            loadInterstitialAd(context)
                        } catch (ignored: Exception) {
                        }

                    }
                }
            } else {
                context.startActivity(newIntent)
                if (finish) {
                    context.finish()
                } else {
                    try {
                        loadInterstitialAd(context)
                    } catch (ignored: Exception) {
                    }

                }
            }
            // Set on every path, also after navigation already happened. It stays on the shared
            // instance until another method assigns its own, so any later close of that instance
            // runs this intent and finish flag.
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    context.startActivity(newIntent)
                    if (finish) {
                        context.finish()
                    } else {
                        try {
                            loadInterstitialAd(context)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }
        }

        /**
         * Works on the instance passed in rather than the shared field. It ignores adTimePassed,
         * does not start the cooldown and never finishes the activity. On close it starts the
         * intent and requests the next ad on the same instance, without the remove_ads check the
         * load methods make.
         */
        fun showAdmobOnly(
            mInterstitialAd: InterstitialAd,
            context: Activity,
            intent: Intent
        ) {

            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        context.startActivity(intent)
                        try {
                            mInterstitialAd.loadAd(AdRequest.Builder().build())
                        } catch (ignored: Exception) {
                        }

                    }

                    override fun onAdFailedToLoad(i: Int) {
                        super.onAdFailedToLoad(i)
                        Log.e("ADTESTNEW", " AdMobAd start Failed")
                    }
                }
            } else {

                context.startActivity(intent)


            }

        }

        /**
         * Back-press variant with no cooldown check: a loaded shared ad is shown, and the activity
         * finishes when the ad closes; otherwise the activity finishes at once. No new ad is
         * requested afterwards.
         */
        fun showAdmobBackPressed(context: Activity) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd!!.isLoaded) {
                    mInterstitialAd!!.show()
                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            context.finish()
                        }

                        override fun onAdFailedToLoad(i: Int) {
                            super.onAdFailedToLoad(i)
                            Log.e("ADTESTNEW", " AdMobAd back Failed")
                        }
                    }
                } else
                    context.finish()
            } else
                context.finish()

        }

        /**
         * Follows the flow of startActivityAdMob but starts newIntent with startActivityForResult.
         * Every start is guarded by reqCode > 0, so with zero or a negative code nothing is
         * started and the activity is neither finished nor reloaded, on the direct paths and in
         * onAdClosed alike. Exceptions from startAdTime and loadInterstitialAd are not caught
         * here.
         */
        fun startActivityAdMobWithReqCode(
            context: Activity,
            newIntent: Intent,
            finish: Boolean,
            reqCode: Int
        ) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd!!.isLoaded) {
                    if (adTimePassed) {
                        mInterstitialAd!!.show()
                        startAdTime()
                    } else {
                        if (reqCode > 0) {
                            context.startActivityForResult(newIntent, reqCode)
                            if (finish) {
                                context.finish()
                            } else {
                                loadInterstitialAd(context)
                            }
                        }
                    }
                } else {
                    if (reqCode > 0) {
                        context.startActivityForResult(newIntent, reqCode)
                        if (finish) {
                            context.finish()
                        } else {
                            loadInterstitialAd(context)
                        }
                    }
                }
            } else {
                if (reqCode > 0) {
                    context.startActivityForResult(newIntent, reqCode)
                    if (finish) {
                        context.finish()
                    } else {
                        loadInterstitialAd(context)
                    }
                }
            }
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    if (reqCode > 0) {
                        context.startActivityForResult(newIntent, reqCode)
                        if (finish) {
                            context.finish()
                        } else {
                            loadInterstitialAd(context)
                        }
                    }
                }
            }
        }


        /**
         * Chooses between the shared Facebook and AdMob interstitials before moving to newIntent.
         * With controlCTR set, it prefers a loaded, valid Facebook ad when adTimePassed allows,
         * then falls back to a loaded AdMob ad, and otherwise navigates at once; the Facebook
         * listener it attaches also switches placements by newPercent. Both branches dereference
         * mInterstitialAd with !!, and the controlCTR branch also dereferences interstitialAd_fb,
         * so the matching load methods must run first.
         */
        fun startActivityMadiation(
            context: Activity,
            newIntent: Intent,
            controlCTR: Boolean,
            finish: Boolean
        ) {
            if (controlCTR) {
                if (interstitialAd_fb!!.isAdLoaded) {
                    // An ad that isAdInvalidated reports as invalid is handled like an unloaded
                    // one, and the AdMob ad is tried in its place.
                    if (!interstitialAd_fb!!.isAdInvalidated) {
                        if (adTimePassed) {
                            // Navigation waits for onInterstitialDismissed in the Facebook
                            // listener set at the end of this branch.
                            interstitialAd_fb!!.show()
                            startAdTime()
                        } else {
                            if (mInterstitialAd!!.isLoaded) {
                                if (adTimePassed) {
                                    loadInterstitialAd_fb(context)
                                    mInterstitialAd!!.show()
                                    startAdTime()
                                } else {
                                    context.startActivity(newIntent)
                                    if (finish) {
                                        context.finish()
                                    } else {
                                        loadInterstitialAd(context)
                                        loadInterstitialAd_fb(context)
                                    }
                                }
                            } else {
                                context.startActivity(newIntent)
                                if (finish) {
                                    context.finish()
                                } else {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                            mInterstitialAd!!.adListener = object : AdListener() {
                                override fun onAdClosed() {
                                    context.startActivity(newIntent)
                                    if (finish) {
                                        context.finish()
                                    } else {
                                        loadInterstitialAd(context)
                                        loadInterstitialAd_fb(context)
                                    }
                                }
                            }
                        }
                    } else {
                        if (mInterstitialAd!!.isLoaded) {
                            if (adTimePassed) {
                                loadInterstitialAd_fb(context)
                                mInterstitialAd!!.show()
                                startAdTime()
                            } else {
                                context.startActivity(newIntent)
                                if (finish) {
                                    context.finish()
                                } else {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                        } else {
                            context.startActivity(newIntent)
                            if (finish) {
                                context.finish()
                            } else {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                        mInterstitialAd!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                context.startActivity(newIntent)
                                if (finish) {
                                    context.finish()
                                } else {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                        }
                    }
                } else {
                    if (mInterstitialAd!!.isLoaded) {
                        if (adTimePassed) {
                            // Called before the AdMob show, so the Facebook instance may be
                            // rebuilt and start loading while the AdMob ad is on screen. The
                            // Facebook listener set below then goes onto whichever instance this
                            // leaves in interstitialAd_fb.
                            loadInterstitialAd_fb(context)
                            mInterstitialAd!!.show()
                            startAdTime()
                        } else {
                            context.startActivity(newIntent)
                            if (finish) {
                                context.finish()
                            } else {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                    } else {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        } else {
                            loadInterstitialAd(context)
                            loadInterstitialAd_fb(context)
                        }
                    }
                    // After an AdMob ad closes, both networks are reloaded when the activity stays
                    // open.
                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            context.startActivity(newIntent)
                            if (finish) {
                                context.finish()
                            } else {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                    }

                }
                // Set after the loadInterstitialAd_fb calls in the branches above, so it replaces
                // the counting-only listener those calls attach, on the instance interstitialAd_fb
                // holds at this point.
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.e("InterstitalAds", "startActivityMadiation: onInterstitialDisplayed")
                    }

                    // After a Facebook ad closes, only the Facebook instance is reloaded; the
                    // AdMob one is left as it is.
                    override fun onInterstitialDismissed(ad: Ad) {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        } else {
                            loadInterstitialAd_fb(context)
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e("InterstitalAds", "startActivityMadiation: onError")
                    }

                    override fun onAdLoaded(ad: Ad) {
                        Log.e("InterstitalAds", "startActivityMadiation: onAdLoaded")
                    }

                    // Switches to the second placement above 9% CTR and back above 18%
                    override fun onAdClicked(ad: Ad) {
                        // The threshold is tested on the percent before this click is counted.
                        // Example: 9 clicks over 100 impressions is 9.0, which is not above 9, so
                        // this click keeps the first placement and is stored as the tenth.
                        if (!FBImpVars.showInter2) {
                            if (FBImpVars.newPercent > 9.0)
                                FBImpVars.showInter2 = true
                            setNewFBClick()
                        } else {
                            if (FBImpVars.newPercent > 18.0) {
                                // Resets the click count to a tenth of the impressions by integer
                                // division. For example, 200 impressions with 40 clicks (20%)
                                // become 20 clicks; setNewFBClick then adds this click and writes
                                // 21, about 10.5%. If gotSnapShot is false at this point, the
                                // reset is not written, and the next snapshot restores the stored
                                // counts.
                                FBImpVars.newClick = FBImpVars.newImp / 10
                                calculateCTRPercent()
                                FBImpVars.showInter2 = false
                            }
                            setNewFBClick()
                        }
                    }

                    override fun onLoggingImpression(ad: Ad) {
                        Log.e("InterstitalAds", "startActivityMadiation: onLoggingImpression")
                        // Unlike the click case, the impression is counted first and the threshold
                        // is tested afterwards. Example: 10 clicks and 100 impressions become 101
                        // impressions, about 9.90%, which is above 9 and switches to the second
                        // placement.
                        if (!FBImpVars.showInter2) {

                            setNewFBImpression()
                            if (FBImpVars.newPercent > 9.0) {
                                FBImpVars.showInter2 = true
                                FBImpVars.adSkipped = true
                            }
                        } else {
                            // Applies the same reset as onAdClicked, followed by a counted
                            // impression. For example, 300 impressions with 60 clicks become 30
                            // clicks and 301 impressions, about 9.97%.
                            if (FBImpVars.newPercent > 18.0) {
                                FBImpVars.newClick = FBImpVars.newImp / 10
                                calculateCTRPercent()
                                FBImpVars.showInter2 = false
                                FBImpVars.adSkipped = true
                            }
                            setNewFBImpression()
                        }
                        Log.e(TAG, " update RTDB onLoggingImpression")
                    }
                })
            } else {
                // Without controlCTR, the Facebook instance is neither shown nor given a listener,
                // and after navigation no new ad of either kind is requested.
                if (mInterstitialAd!!.isLoaded) {
                    if (adTimePassed) {
                        mInterstitialAd!!.show()
                        startAdTime()
                    } else {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        }
                    }
                } else {
                    context.startActivity(newIntent)
                    if (finish) {
                        context.finish()
                    }
                }
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        context.startActivity(newIntent)
                        if (finish) {
                            context.finish()
                        }
                    }
                }

            }

        }

        /**
         * Back-press handling with the shared AdMob ad. The ad is shown when it is loaded and
         * adTimePassed allows, and finish moves into onAdClosed; otherwise the activity finishes
         * at once. loadAd decides whether a new AdMob ad is requested after finishing.
         */
        fun backPressedForInterstitial(context: Activity, loadAd: Boolean) {
            if (mInterstitialAd != null) {
                if (mInterstitialAd!!.isLoaded) {
                    if (adTimePassed) {
                        mInterstitialAd!!.show()
                        startAdTime()
                    } else {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                        }
                    }
                } else {
                    context.finish()
                    if (loadAd) {
                        loadInterstitialAd(context)
                    }
                }
            } else {
                context.finish()
                if (loadAd) {
                    loadInterstitialAd(context)
                }
            }
            // Checked again because loadInterstitialAd in the branches above may have created the
            // instance. While mInterstitialAd is still null, no listener is set.
            if (mInterstitialAd != null)
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                        }
                    }
                }
        }

        /**
         * Facebook-only counterpart of backPressedForInterstitial, which also skips an ad that
         * isAdInvalidated reports as invalid. Its listener replaces the counting one from
         * loadInterstitialAd_fb and leaves onAdClicked and onLoggingImpression empty, so clicks
         * and impressions of an ad shown from here reach neither the counters nor the database.
         */
        fun backPressedForInterstitial_FB(context: Activity, loadAd: Boolean) {
            if (interstitialAd_fb != null) {
                if (interstitialAd_fb!!.isAdLoaded) {
                    if (!interstitialAd_fb!!.isAdInvalidated) {
                        if (adTimePassed) {
                            interstitialAd_fb!!.show()
                            startAdTime()

                        } else {
                            context.finish()
                            if (loadAd) {
                                loadInterstitialAd_fb(context)
                            }
                        }
                    } else {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd_fb(context)
                        }
                    }
                } else {
                    context.finish()
                    if (loadAd) {
                        loadInterstitialAd_fb(context)
                    }
                }
            } else {
                context.finish()
                if (loadAd) {
                    loadInterstitialAd_fb(context)
                }
            }

            if (interstitialAd_fb != null)
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.e(TAG, "onInterstitialDisplayed: interstitialAd_fb -- ")
                    }

                    // The reload through loadInterstitialAd_fb also registers the database
                    // listener again and attaches a new counting listener to the Facebook
                    // instance.
                    override fun onInterstitialDismissed(ad: Ad) {
                        Log.e(TAG, "onInterstitialDismissed: interstitialAd_fb --")
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd_fb(context)
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e(TAG, "onError: interstitialAd_fb --")

                    }

                    override fun onAdLoaded(ad: Ad) {
                        Log.e(TAG, "onAdLoaded: interstitialAd_fb --")

                    }

                    override fun onAdClicked(ad: Ad) {

                    }

                    override fun onLoggingImpression(ad: Ad) {

                    }
                })
        }

        /**
         * Back-press counterpart of startActivityMadiation. A valid loaded Facebook ad is
         * preferred when adTimePassed allows, then a loaded AdMob ad, and the activity finishes
         * either at once or when the shown ad closes. With loadAd set, both networks are reloaded
         * after finishing.
         */
        fun backPressedForInterstitial_Mediation(
            context: Activity, loadAd: Boolean,
            myIntent: Intent, controlCTR: Boolean
        ) {
            if (interstitialAd_fb != null) {
                if (interstitialAd_fb!!.isAdLoaded) {
                    if (!interstitialAd_fb!!.isAdInvalidated) {
                        if (adTimePassed) {
                            interstitialAd_fb!!.show()
                            startAdTime()
                        } else {
                            // Unlike startActivityMadiation, this method checks the AdMob instance
                            // for null before reading isLoaded.
                            if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                                if (adTimePassed) {
                                    mInterstitialAd!!.show()
                                    startAdTime()
                                } else {
                                    context.finish()
                                    if (loadAd) {
                                        loadInterstitialAd(context)
                                        loadInterstitialAd_fb(context)
                                    }
                                }
                            } else {
                                context.finish()
                                if (loadAd) {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                            mInterstitialAd!!.adListener = object : AdListener() {
                                override fun onAdClosed() {
                                    context.finish()
                                    if (loadAd) {
                                        loadInterstitialAd(context)
                                        loadInterstitialAd_fb(context)
                                    }
                                }
                            }
                        }
                    } else {
                        if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                            if (adTimePassed) {
                                mInterstitialAd!!.show()
                                startAdTime()
                            } else {
                                context.finish()
                                if (loadAd) {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                        } else {
                            context.finish()
                            if (loadAd) {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                        mInterstitialAd!!.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                context.finish()
                                if (loadAd) {
                                    loadInterstitialAd(context)
                                    loadInterstitialAd_fb(context)
                                }
                            }
                        }

                    }
                } else {
                    if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                        if (adTimePassed) {
                            mInterstitialAd!!.show()
                            startAdTime()
                        } else {
                            context.finish()
                            if (loadAd) {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                    } else {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                            loadInterstitialAd_fb(context)
                        }
                    }
                    mInterstitialAd!!.adListener = object : AdListener() {
                        override fun onAdClosed() {
                            context.finish()
                            if (loadAd) {
                                loadInterstitialAd(context)
                                loadInterstitialAd_fb(context)
                            }
                        }
                    }

                }
            } else {
                if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                    if (adTimePassed) {
                        mInterstitialAd!!.show()
                        startAdTime()
                    } else {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                            loadInterstitialAd_fb(context)
                        }
                    }
                } else {
                    context.finish()
                    if (loadAd) {
                        loadInterstitialAd(context)
                        loadInterstitialAd_fb(context)
                    }
                }
                mInterstitialAd!!.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                            loadInterstitialAd_fb(context)
                        }
                    }
                }

            }
            // Set whether or not the Facebook ad was just shown, replacing the listener from
            // loadInterstitialAd_fb. Its click handler switches placements regardless of
            // controlCTR, while its impression handler switches only when controlCTR is set.
            if (interstitialAd_fb != null)
                interstitialAd_fb!!.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) {
                        Log.e(TAG, "onInterstitialDisplayed: interstitialAd_fb -- ")
                    }

                    override fun onInterstitialDismissed(ad: Ad) {
                        Log.e(TAG, "onInterstitialDismissed: interstitialAd_fb --")
                        context.finish()
                        if (loadAd) {
                            loadInterstitialAd(context)
                            loadInterstitialAd_fb(context)
                        }
                    }

                    override fun onError(ad: Ad, adError: AdError) {
                        Log.e(TAG, "onError: interstitialAd_fb --")

                    }

                    override fun onAdLoaded(ad: Ad) {
                        Log.e(TAG, "onAdLoaded: interstitialAd_fb --")

                    }

                    override fun onAdClicked(ad: Ad) {
                        if (!FBImpVars.showInter2) {
                            if (FBImpVars.newPercent > 9.0)
                                FBImpVars.showInter2 = true
                            setNewFBClick()
                        } else {
                            if (FBImpVars.newPercent > 18.0) {
                                FBImpVars.newClick = FBImpVars.newImp / 10
                                calculateCTRPercent()
                                FBImpVars.showInter2 = false
                            }
                            setNewFBClick()
                        }

                    }

                    override fun onLoggingImpression(ad: Ad) {

                        Log.e(
                            TAG,
                            "FBImpVars.newPercent == " + FBImpVars.newPercent + " ======================================================"
                        )
                        // When showInter2 is not set, the impression is counted before the 9%
                        // test, as in startActivityMadiation. When it is set, the 18% reset
                        // happens before the counted impression, so the write carries the reset
                        // click count.
                        if (!FBImpVars.showInter2) {

                            setNewFBImpression()
                            if (controlCTR) {
                                if (FBImpVars.newPercent > 9.0)
                                    FBImpVars.showInter2 = true
                            }
                        } else {
                            if (controlCTR) {
                                if (FBImpVars.newPercent > 18.0) {
                                    FBImpVars.newClick = FBImpVars.newImp / 10
                                    calculateCTRPercent()
                                    FBImpVars.showInter2 = false
                                }
                            }
                            setNewFBImpression()
                        }
                    }
                })
        }

        /**
         * Starts the cooldown. The no-argument Handler binds to the Looper of the calling thread,
         * so this must run on a thread that has one, such as the main thread, and the delayed
         * reset runs on that same thread.
         */
        fun startAdTime() {
            adTimePassed = false

            val handler = android.os.Handler()
            // postDelayed takes milliseconds, so Constants.defalutAdTime is the cooldown length in
            // milliseconds.
            handler.postDelayed({ adTimePassed = true }, Constants.defalutAdTime)
        }
    }
}
