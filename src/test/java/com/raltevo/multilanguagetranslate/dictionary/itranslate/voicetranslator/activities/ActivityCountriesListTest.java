/*
 * Checks the language picker. `setUp` builds the main menu, then the picker, and lays out the list
 * tall enough that every row gets a view holder. It then records each row's shown name and flag
 * resource in two lists indexed by adapter position. The tests compare these lists with the raw
 * `languages_code` file, check particular flags, and check that tapping a row finishes the screen
 * with that name as its result.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCountriesListTest {

    /**
     * Filled once per test in `setUp`; `names.get(i)` and `flags.get(i)` both describe adapter row
     * `i`.
     */
    private ActivityCountriesList activity;
    private RecyclerView rv;
    private final List<String> names = new ArrayList<>();
    private final List<Integer> flags = new ArrayList<>();

    @Before
    public void setUp() {
        // The main menu activity is set up first and then discarded; only the picker is kept.
        Robolectric.buildActivity(ActivityMainNew.class).setup();
        activity = Robolectric.buildActivity(ActivityCountriesList.class).setup().get();
        ShadowLooper.idleMainLooper();
        rv = activity.findViewById(R.id.rvList);
        // An exact height of 100000 px lets `RecyclerView` bind every row at once. With a smaller
        // height, `findViewHolderForAdapterPosition` returns null for off-screen rows and the loop
        // below throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
            // `getCreatedFromResId` gives the drawable resource the flag image was loaded from.
            flags.add(shadowOf(((ImageView) row.findViewById(R.id.ivFlag)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void listsEveryLanguageOfTheFileSortedByNameWithItsFlag() {
        HashMap<String, String> codes = new HashMap<>();
        Scanner s = new Scanner(activity.getResources().openRawResource(R.raw.languages_code));
        while (s.hasNext()) {
            // Each line is split on single spaces, keyed by `t[1]`, the name, with `t[0]` as
            // value. A repeated name keeps its last code, words after the second token are
            // dropped, and a one-token line throws.
            String[] t = s.nextLine().split(" ");
            codes.put(t[1], t[0]);
        }
        // The shown names must equal the distinct file names in natural `String` order, so a
        // missing, extra or duplicate row fails.
        List<String> sorted = new ArrayList<>(codes.keySet());
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names);
        // `indexOf` returns -1 for a name not shown, which makes `flags.get` throw instead of
        // failing the assertion.
        assertEquals(R.drawable.fr, (int) flags.get(names.indexOf("French")));
        assertEquals(R.drawable.zh, (int) flags.get(names.indexOf("Chinese")));
        for (int flag : flags) {
            // Every row must have a resource-backed flag, not only the ones checked by name.
            assertTrue(flag != 0);
        }
    }

    @Test
    public void codesWithOtherDrawableNamesGetTheirFlags() {
        // These codes have flags whose drawable name differs from the code itself.
        assertEquals(R.drawable.us, (int) flags.get(names.indexOf("English")));
        assertEquals(R.drawable.mh, (int) flags.get(names.indexOf("Hill")));
    }

    @Test
    public void tappingALanguageReturnsItsName() {
        rv.findViewHolderForAdapterPosition(names.indexOf("Italian")).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen name travels back under the extra key `country`.
        assertEquals("Italian", shadowOf(activity).getResultIntent().getStringExtra("country"));
    }
}
