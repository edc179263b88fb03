/*
 * Checks the thesaurus screen with one queued `MockWebServer` reply. The property is set before
 * the activity is built, and `ActivityDictionaryTest.search` types the word, taps search and waits
 * for the result text. It also checks the request path.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityThesaurusTest {
    MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    @Test
    public void lookUpShowsSynonymsAntonymsExamplesOrigin() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"name\":\"happy\",\"synonyms\":\"glad\",\"antonyms\":\"sad\","
                + "\"examples\":\"a happy child\",\"origin\":\"Middle English\"}]"));
        System.setProperty("server.url", server.url("/").toString());
        ActivityThesaurus a = Robolectric.buildActivity(ActivityThesaurus.class).setup().get();
        // Expected text: the name on the first line, then one labelled line each for synonyms,
        // antonyms, examples and origin, in that order.
        assertEquals("happy\nSynonyms: glad\nAntonyms: sad\nExamples: a happy child\nOrigin: Middle English",
                ActivityDictionaryTest.search(a, "happy").getText().toString());
        assertEquals("/thesaurus/happy", server.takeRequest().getPath());
    }
}
