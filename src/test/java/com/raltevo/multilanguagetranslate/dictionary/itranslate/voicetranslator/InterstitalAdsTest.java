package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityMainNew;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FBImpVars;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.FbAdInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InterstitalAdsTest {
    static final InterstitalAds.Companion ADS = InterstitalAds.Companion;
    ActivityMainNew menu;
    long clicks, imps;
    double percent;

    @Before
    public void setUp() {
        Constants.defalutAdTime = 1;
        FBImpVars.gotSnapShot = false;
        menu = Robolectric.buildActivity(ActivityMainNew.class).setup().get();
        ShadowLooper.idleMainLooper();
        clicks = FBImpVars.newClick;
        imps = FBImpVars.newImp;
        percent = FBImpVars.newPercent;
    }

    @After
    public void tearDown() {
        FBImpVars.showInter2 = false;
        FBImpVars.newClick = clicks;
        FBImpVars.newImp = imps;
        FBImpVars.newPercent = percent;
    }

    // What the Audience Network SDK calls back on the app's interstitial.
    InterstitialAdListener fbListener() {
        return ReflectionHelpers.getField(ADS.getInterstitialAd_fb(), "adListener");
    }

    @Test
    public void startReadsAdIdsCountersAndWaitTimeFromDatabase() {
        assertEquals("fbIdInter", ADS.getFbIdInter());
        assertEquals("fbIdBanner", ADS.getFbIdBanner());
        assertEquals("fbIdMedium", ADS.getFbIdMedium());
        assertEquals("fbIdNative", ADS.getFbIdNative());
        assertEquals("admobIdAppID", ADS.getAdmobIdAppID());
        assertEquals("admobIdInter", ADS.getAdmobIdInter());
        assertEquals("admobIdBanner", ADS.getAdmobIdBanner());
        assertEquals("admobIdNative", ADS.getAdmobIdNative());
        assertEquals(1, FBImpVars.newClick);
        assertEquals(15, FBImpVars.newImp);
        assertTrue(FBImpVars.gotSnapShot);
        assertEquals(100.0 / 15, FBImpVars.newPercent, 1e-9);
        assertEquals(15000, Constants.defalutAdTime);
    }

    @Test
    public void missingOrUnreadableDatabaseNodesLeaveTheLastValues() {
        ADS.loadInterstitialAd_fb(menu);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        final Object[] saved = new Object[1];
        root.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { if (saved[0] == null) saved[0] = s.getValue(Object.class); }
            public void onCancelled(DatabaseError e) { }
        });
        ShadowLooper.idleMainLooper();
        try {
            root.child("FbAddsInfoTranslator").setValue("unreadable");
            root.child("FbAddsInfoTranslator_AdWaitTime").setValue(null);
            ShadowLooper.idleMainLooper();
            assertEquals("fbIdInter", ADS.getFbIdInter());
            assertEquals(15000, Constants.defalutAdTime);
        } finally {
            root.setValue(saved[0]);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void clickAndImpressionOnFbInterstitialWriteCountersBack() {
        ADS.loadInterstitialAd_fb(menu);
        ADS.loadInterstitialAd_fb(menu);
        DatabaseReference node = FirebaseDatabase.getInstance().getReference().child("FbAddsInfoTranslator");
        final FbAdInfoModel[] seen = new FbAdInfoModel[1];
        node.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { seen[0] = s.getValue(FbAdInfoModel.class); }
            public void onCancelled(DatabaseError e) { }
        });
        ShadowLooper.idleMainLooper();
        FbAdInfoModel before = seen[0];
        long c = Long.parseLong(before.getClicks()), i = Long.parseLong(before.getImps());
        try {
            ShadowLog.clear();
            fbListener().onAdClicked(ADS.getInterstitialAd_fb());
            ShadowLooper.idleMainLooper();
            assertEquals(String.valueOf(c + 1), seen[0].getClicks());
            // Only one of the app's listeners on the node hears the write, however often the ad was loaded.
            assertEquals(1, ShadowLog.getLogsForTag(InterstitalAds.TAG).stream()
                    .filter(l -> l.msg.startsWith("onDataChange: dataSnapshot")).count());
            fbListener().onLoggingImpression(ADS.getInterstitialAd_fb());
            ShadowLooper.idleMainLooper();
            assertEquals(String.valueOf(c + 1), seen[0].getClicks());
            assertEquals(String.valueOf(i + 1), seen[0].getImps());
            assertEquals("fbIdInter", seen[0].getFbIdInter());
        } finally {
            node.setValue(before);
            ShadowLooper.idleMainLooper();
        }
    }

    void clickFbInterstitialAt(double percent) {
        FBImpVars.gotSnapShot = false;
        FBImpVars.newPercent = percent;
        fbListener().onAdClicked(ADS.getInterstitialAd_fb());
    }

    @Test
    public void clickAbove9PercentSwitchesToSecondPlacement() {
        ADS.loadInterstitialAd_fb(menu);
        ADS.backPressedForInterstitial_Mediation(menu, false, new Intent(), false);
        clickFbInterstitialAt(9.0);
        assertFalse(FBImpVars.showInter2);
        clickFbInterstitialAt(9.01);
        assertTrue(FBImpVars.showInter2);
        ADS.loadInterstitialAd_fb(menu);
        assertEquals(ADS.getFbIdInter2(), ReflectionHelpers.getField(ADS.getInterstitialAd_fb(), "placementId"));
    }

    @Test
    public void clickAbove18PercentCutsClicksAndSwitchesBack() {
        ADS.loadInterstitialAd_fb(menu);
        ADS.backPressedForInterstitial_Mediation(menu, false, new Intent(), false);
        FBImpVars.showInter2 = true;
        FBImpVars.newImp = 200;
        clickFbInterstitialAt(18.0);
        assertTrue(FBImpVars.showInter2);
        clickFbInterstitialAt(18.01);
        assertFalse(FBImpVars.showInter2);
        assertEquals(20, FBImpVars.newClick);
        assertEquals(10.0, FBImpVars.newPercent, 1e-9);
    }
}
