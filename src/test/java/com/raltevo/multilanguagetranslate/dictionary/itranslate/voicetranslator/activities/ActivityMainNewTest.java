/*
 * Covers the main menu screen. `setUp` builds `ActivityMainNew`, runs pending main-thread work and
 * lays out the menu list. Tests then click menu rows, drawer rows and buttons and read what was
 * started through `next()`. Other tests build the exit screen or the translate screen directly, or
 * replace `Act_Base.bp` with a recording `BillingProcessor`. Each `next()` call consumes the
 * oldest started intent not yet read, so one click is matched with one check.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainNewTest {
    ActivityMainNew activity;
    RecyclerView rv;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivityMainNew.class).setup().get();
        ShadowLooper.idleMainLooper();
        rv = activity.findViewById(R.id.rvMain);
        // Zero specs measure without limits; the 2000×400 layout then leaves room for holders of
        // all five rows used below.
        rv.measure(0, 0);
        rv.layout(0, 0, 2000, 400);
    }

    Intent next(Activity a) {
        // Returns null when nothing has been started, which the exit test relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void launcherShowsFiveMenuEntries() {
        assertEquals(5, rv.getAdapter().getItemCount());
        // Order matters: position `i` must show `names[i]`.
        String[] names = {"Translate", "Dictionary", "Phrases", "Thesaurus", "Quiz"};
        for (int i = 0; i < 5; i++) {
            TextView tv = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.textView);
            assertEquals(names[i], tv.getText().toString());
        }
    }

    @Test
    public void menuEntriesShowTheirIcons() throws Exception {
        for (int i = 0; i < 5; i++) {
            ImageView icon = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imageView);
            // Waits up to 100 rounds of 50 ms per row for a drawable to appear, so icons set later
            // from another thread still pass.
            for (int t = 0; t < 100 && icon.getDrawable() == null; t++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertNotNull(icon.getDrawable());
        }
    }

    @Test
    public void menuEntriesOpenTheirScreensWithoutAd() {
        // Parallel to the menu order: position `i` must open `screens[i]`.
        Class<?>[] screens = {ActivityMain.class, ActivityDictionary.class, ActivityPhrasesCategories.class,
                ActivityThesaurus.class, ActivityQuiz.class};
        for (int i = 0; i < 5; i++) {
            // Each click is expected to start one activity, consumed at once by `next`, so the
            // next row's check sees its own intent.
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void bannersFallBackThenHideAdArea() {
        // Both ad containers must end up gone, while the native layout stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAdmobNative).getVisibility());
    }

    @Test
    public void drawerButtonOpensDrawer() {
        activity.findViewById(R.id.drawerIv).performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Robolectric draws no frames by itself; the drawer slides open over drawn frames.
        for (int i = 0; i < 40; i++) {
            // Forty steps of 20 ms give 800 ms of looper time, each followed by a drawn frame.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerRowsSendRateShareMoreAppsFeedbackPrivacyIntents() {
        // The rate and share rows both carry the app's own store page, built from the package
        // name.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        int[] rows = {R.id.layoutRateUs, R.id.layoutShare, R.id.layoutMoreApps, R.id.layoutFeedback, R.id.layoutPrivacyPolicy};
        String[] actions = {Intent.ACTION_VIEW, Intent.ACTION_SEND, Intent.ACTION_VIEW, Intent.ACTION_SENDTO, Intent.ACTION_VIEW};
        // Parallel to `rows` and `actions`: for row `i` the intent must have action `actions[i]`
        // and target `targets[i]`.
        String[] targets = {store, store, "https://play.google.com/store/apps/developer?id=Example+Developer",
                "mailto:feedback%40mail.example", "https://privacy-policy.example/home"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent sent = next(activity);
            // A row may wrap its intent in a chooser; the inner intent from `EXTRA_INTENT` is the
            // one compared.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(actions[i], sent.getAction());
            // Intents without data, such as the share intent, are checked through their
            // `EXTRA_TEXT`; the others are checked through their data URI.
            assertEquals(targets[i], sent.getData() != null ? sent.getData().toString() : sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void premiumAndZoomingRemoveAdsButtonStartSubscription() {
        final List<String> asked = new ArrayList<>();
        final List<Boolean> answers = new ArrayList<>();
        // The override records each product id and the real `subscribe` result, then returns that
        // same result, so the screen sees unchanged behaviour.
        Act_Base.bp = new BillingProcessor(activity, activity.getString(R.string.in_app_purchase_key), null) {
            @Override
            public boolean subscribe(Activity a, String productId) {
                asked.add(productId);
                answers.add(super.subscribe(a, productId));
                return answers.get(answers.size() - 1);
            }
        };
        // The premium row and the remove-ad icon are each expected to ask for `remove_ads` once,
        // giving the two recorded entries.
        activity.findViewById(R.id.layoutPremium).performClick();
        View removeAd = activity.findViewById(R.id.removeAdIv);
        // The remove-ad icon must carry an animation, the zooming the test name refers to.
        assertNotNull(removeAd.getAnimation());
        removeAd.performClick();
        assertEquals(Arrays.asList("remove_ads", "remove_ads"), asked);
        assertEquals(Arrays.asList(false, false), answers);
        // `bp11` is a separate field from the replaced `bp` and is read directly.
        assertFalse(Act_Base.bp11.isSubscribed("remove_ads"));
    }

    @Test
    public void backOpensExitScreenAndFinishesMenu() {
        activity.onBackPressed();
        assertEquals(Act_Exit.class.getName(), next(activity).getComponent().getClassName());
        // Back both starts the exit screen and finishes the menu.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitScreenYesClosesAppNoReturnsToMenu() {
        Act_Exit exit = Robolectric.buildActivity(Act_Exit.class).setup().get();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(next(exit));
        // A fresh exit screen is built because the first one is already finishing after Yes.
        exit = Robolectric.buildActivity(Act_Exit.class).setup().get();
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(ActivityMainNew.class.getName(), next(exit).getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backOnTranslateReturnsToMenu() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.onBackPressed();
        assertEquals(ActivityMainNew.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
