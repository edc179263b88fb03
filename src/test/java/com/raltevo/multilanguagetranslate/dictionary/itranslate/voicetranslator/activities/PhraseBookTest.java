/*
 * Tests the phrase book screens, the category grid and the phrase list, against a `MockWebServer`
 * whose dispatcher answers by path. `/textjson` returns two markers and `/phrases/...` returns two
 * phrases. Any other path returns a div that echoes the `tl` and `q` query values, so a shown
 * translation reveals the target language and text that were sent. Setting `failing` turns every
 * reply into an error. Every request is recorded, and `waitFor` idles the main looper until an
 * asynchronous result shows up.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhraseBookTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * A copy-on-write list because `dispatch` runs on server threads while the tests read on the
     * test thread.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a change made by a test is seen by the server's dispatch threads.
     */
    private volatile boolean failing;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // While failing, phrase fetches get a dropped connection and every other path gets
                // status 500, so two different failure forms are exercised.
                if (failing) return path.startsWith("/phrases/") ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                        : new MockResponse().setResponseCode(500);
                if (path.startsWith("/textjson")) return new MockResponse().setBody("{\"lang1\": \"L1\", \"lang2\": \"L2\"}");
                if (path.startsWith("/phrases/")) return new MockResponse().setBody("[{\"phrase\": \"Hello\"}, {\"phrase\": \"Thank you\"}]");
                // For `tl=es` and `q=Hello` this yields `<div class="t0">tl=es Hello</div>`, and
                // the tests expect `tl=es Hello` as the shown translation. A missing parameter
                // appears as `null`.
                return new MockResponse().setBody("<div class=\"t0\">tl=" + request.getRequestUrl().queryParameter("tl")
                        + " " + request.getRequestUrl().queryParameter("q") + "</div>");
            }
        });
        server.start();
        System.setProperty("server.url", server.url("/").toString());
        // The main menu is set up once before each test's own screens are built.
        Robolectric.buildActivity(ActivityMainNew.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    /**
     * Up to 100 rounds of 50 ms, about five seconds. The condition is called once more afterwards,
     * so a timeout fails here instead of in a later assertion.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Exact 1080×5000 specs give every row a bound view holder, so lookups by position do not
        // return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private RecyclerView categories() {
        ActivityPhrasesCategories activity = Robolectric.buildActivity(ActivityPhrasesCategories.class).setup().get();
        ShadowLooper.idleMainLooper();
        return laidOut(activity.findViewById(R.id.rvCategories));
    }

    private ActivityPhrasesList phrasesList() {
        // Opens the list directly with a category and two phrases, without going through the grid
        // or the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhrasesList.class)
                .putExtra("CATEGORY", "Greetings")
                .putStringArrayListExtra("Phrases", new ArrayList<>(Arrays.asList("Hello", "Thank you")));
        ActivityPhrasesList activity = Robolectric.buildActivity(ActivityPhrasesList.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TextView translationOf(ActivityPhrasesList activity, int row) {
        RecyclerView rv = laidOut(activity.findViewById(R.id.rvPhrases));
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTranslation);
    }

    private static void tapPhrase(ActivityPhrasesList activity, int row) {
        laidOut(activity.findViewById(R.id.rvPhrases)).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void categoriesGridHasThreeColumnsAndEverySeventhCellIsAFullRowBlank() {
        // Fourteen cells in three columns: six categories, a blank spanning the full row at
        // position 6, six more, and another blank at 13.
        RecyclerView rv = categories();
        GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertEquals(14, rv.getAdapter().getItemCount());
        for (int i = 0; i < 14; i++) {
            String text = ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvCategory)).getText().toString();
            boolean blank = i == 6 || i == 13;
            assertEquals(blank ? 3 : 1, grid.getSpanSizeLookup().getSpanSize(i));
            assertEquals(blank, text.isEmpty());
        }
        // Position 0's item view is cast straight to `TextView`, so the row's root must be the
        // category text itself; `findViewById` above then returns that same view.
        assertEquals("General conversations", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    public void tapOnCategoryFetchesItsPhrasesAndOpensTheListTitledWithIt() throws Exception {
        RecyclerView rv = categories();
        // The list's context is the activity that inflated it, which is where started intents are
        // recorded.
        ActivityPhrasesCategories activity = (ActivityPhrasesCategories) rv.getContext();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The phrase fetch is the first recorded request, and its path carries the category name
        // with spaces percent-encoded.
        assertEquals("/phrases/Phone%20internet%20mail", requests.get(0).getPath());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Building the list from the captured intent checks that its extras set the title and the
        // two rows.
        ActivityPhrasesList list = Robolectric.buildActivity(ActivityPhrasesList.class, next).setup().get();
        assertEquals("Phone internet mail", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(Arrays.asList("Hello", "Thank you"), next.getStringArrayListExtra("Phrases"));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvPhrases)).getAdapter().getItemCount());
    }

    @Test
    public void failingServerShowsFailureForACategory() throws Exception {
        failing = true;
        // While failing, a phrase fetch loses its connection, and the category screen must show
        // the `Failure` toast.
        categories().findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Failure".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyPhraseListOpensWithNoRows() {
        // No `CATEGORY` extra and an empty list must still open with zero rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhrasesList.class)
                .putStringArrayListExtra("Phrases", new ArrayList<>());
        ActivityPhrasesList activity = Robolectric.buildActivity(ActivityPhrasesList.class, intent).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvPhrases)).getAdapter().getItemCount());
    }

    @Test
    public void spinnerHoldsTheLanguagesWithSpanishFirstAndSetsTheTargetLanguage() throws Exception {
        ActivityPhrasesList activity = phrasesList();
        Spinner spinner = activity.findViewById(R.id.spinner_translateTo);
        // 89 languages, with Spanish selected before the user picks anything.
        assertEquals(89, spinner.getCount());
        assertEquals("Spanish", spinner.getSelectedItem());
        tapPhrase(activity, 0);
        // Spanish maps to `tl=es`, as the echoed translation shows.
        waitFor(() -> "tl=es Hello".equals(translationOf(activity, 0).getText().toString()));
        spinner.setSelection(((android.widget.ArrayAdapter<String>) spinner.getAdapter()).getPosition("French"));
        ShadowLooper.idleMainLooper();
        tapPhrase(activity, 1);
        // After selecting French, the next tapped phrase is sent with `tl=fr`.
        waitFor(() -> "tl=fr Thank you".equals(translationOf(activity, 1).getText().toString()));
    }

    @Test
    public void tappedPhraseShowsItsTranslationInItsRowAndSpeakReadsIt() throws Exception {
        ActivityPhrasesList activity = phrasesList();
        tapPhrase(activity, 1);
        waitFor(() -> "tl=es Thank you".equals(translationOf(activity, 1).getText().toString()));
        // Only the tapped row shows a translation; row 0 stays empty.
        assertEquals("", translationOf(activity, 0).getText().toString());
        laidOut(activity.findViewById(R.id.rvPhrases)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSpeak).performClick();
        // The speak button must read the row's shown translation through the latest text-to-speech
        // instance.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("tl=es Thank you", tts.getLastSpokenText());
    }

    @Test
    public void failedTranslationClearsTheRowAndSaysNotAvailable() throws Exception {
        ActivityPhrasesList activity = phrasesList();
        tapPhrase(activity, 0);
        // A first successful translation fills the row, so the later clearing can be seen.
        waitFor(() -> !translationOf(activity, 0).getText().toString().isEmpty());
        failing = true;
        tapPhrase(activity, 0);
        waitFor(() -> "Translation not available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", translationOf(activity, 0).getText().toString());
    }

    @Test
    public void textJsonMarkersAreFetchedWhenTheNetIsThere() throws Exception {
        ActivityPhrasesList activity = phrasesList();
        // The marker fields are read by reflection under their exact names, including the spelling
        // `alplhaText`.
        waitFor(() -> "L1".equals(ReflectionHelpers.getField(activity, "nativeText")));
        assertEquals("L2", ReflectionHelpers.getField(activity, "alplhaText"));
        // The marker fetch is the list screen's first request, and it is a POST.
        assertEquals("POST", requests.get(0).getMethod());
        assertEquals("/textjson", requests.get(0).getPath());
    }

    @Test
    public void withoutNetTheDefaultMarkersStand() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list must keep its default markers and send no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityPhrasesList activity = phrasesList();
        assertEquals("class=\"t0\">", ReflectionHelpers.getField(activity, "nativeText"));
        assertEquals("class=\"o1\">", ReflectionHelpers.getField(activity, "alplhaText"));
        assertTrue(requests.isEmpty());
    }
}
