/*
 * Tests the dictionary screen against a `MockWebServer`. Each test queues the reply first, opens
 * the activity, types a word and taps search. It then checks the text in `tvResult` and, where
 * relevant, the path the screen requested. `server.url` is pointed at a fresh server in `setUp`
 * before any activity exists and is cleared in `tearDown`.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityDictionaryTest {
    /**
     * JUnit makes one instance per test method, so every test gets its own server and request
     * count.
     */
    MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("server.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    /**
     * Static so `ActivityThesaurusTest` can reuse it. It idles first so start-up work runs before
     * typing. It then polls up to 100 times at 50 ms, about five seconds, until the result is
     * non-empty. It returns the view even if it is still empty, so the caller's assertion reports
     * the timeout.
     */
    static TextView search(Activity a, String word) throws Exception {
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.etWord)).setText(word);
        a.findViewById(R.id.bSearch).performClick();
        TextView tv = a.findViewById(R.id.tvResult);
        for (int i = 0; i < 100 && tv.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return tv;
    }

    Activity open() {
        return Robolectric.buildActivity(ActivityDictionary.class).setup().get();
    }

    @Test
    public void lookUpShowsMeanings() throws Exception {
        // One entry with one part of speech and two definitions; the expected text puts the word,
        // a blank line, the part of speech and then numbered definitions, one per line.
        server.enqueue(new MockResponse().setBody("[{\"word\":\"run\",\"meanings\":[{\"partOfSpeech\":\"verb\","
                + "\"definitions\":[\"move fast\",\"manage\"]}]}]"));
        TextView tv = search(open(), "run");
        assertEquals("run\n\nverb\n1. move fast\n2. manage", tv.getText().toString());
        // `takeRequest` blocks until a request has arrived, and the path shows the word is
        // appended after `/dictionary/`.
        assertEquals("/dictionary/run", server.takeRequest().getPath());
    }

    @Test
    public void emptyFieldShowsToastAndSendsNothing() throws Exception {
        Activity a = open();
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.etWord)).setText("  ");
        a.findViewById(R.id.bSearch).performClick();
        assertEquals("Please enter a word", ShadowToast.getTextOfLatestToast());
        // Checked right after the click without waiting, against requests the server has already
        // received.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void unknownWordSaysNoResult() throws Exception {
        // An empty JSON array is the not-found reply.
        server.enqueue(new MockResponse().setBody("[]"));
        assertEquals("No result for \"qzx\"", search(open(), "qzx").getText().toString());
    }

    @Test
    public void serverFailureSaysCouldNotLookUp() throws Exception {
        // A 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("Could not look up \"run\"", search(open(), "run").getText().toString());
    }

    @Test
    public void backLeavesTheScreen() {
        Activity a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
