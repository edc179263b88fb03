/*
 * Tests the quiz screen against a `MockWebServer` with a single queued reply, either a trivia
 * question or an error. `open()` queues the reply, builds the quiz, waits while a progress dialog
 * is showing and then lays out the answer list. `choose()` taps the option with matching text and
 * then Submit. Tests read the latest alert dialog's title or the latest toast, and some tap a
 * dialog button and idle so the screen can finish.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityQuizTest {
    MockWebServer server = new MockWebServer();
    ActivityQuiz quiz;
    RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("server.url", server.url("/").toString());
        // The main menu is set up before each quiz is opened.
        Robolectric.buildActivity(ActivityMainNew.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    void open(MockResponse answer) throws Exception {
        server.enqueue(answer);
        quiz = Robolectric.buildActivity(ActivityQuiz.class).setup().get();
        // Waits up to 100 rounds of 50 ms while the latest dialog is a showing `ProgressDialog`.
        // It ends early once that dialog is dismissed or replaced, for example by the error
        // dialog. With no dialog at all, `instanceof` on null is false and it does not wait.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        rv = quiz.findViewById(R.id.rvAnswersList);
        rv.measure(0, 0);
        // 2000 px of height is enough for all four option rows to get holders.
        rv.layout(0, 0, 1000, 2000);
    }

    void openQuestion() throws Exception {
        // The question holds HTML entities; `dailyQuizShowsQuestionAndItsOptions` expects them
        // shown as a plain double quote and apostrophe.
        open(new MockResponse().setBody("{\"results\":[{\"question\":\"Who sang &quot;Hi&quot; in Bob&#039;s song?\","
                + "\"correct_answer\":\"Ann\",\"incorrect_answers\":[\"Ben\",\"Cid\",\"Dan\"]}]}"));
    }

    /**
     * If no row's text matches, nothing is selected but Submit is still tapped; the `"none"` test
     * uses this to reach the empty-selection case.
     */
    void choose(String option) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (option.equals(((TextView) h.itemView.findViewById(R.id.tvOption)).getText().toString())) {
                h.itemView.performClick();
                break;
            }
        }
        quiz.findViewById(R.id.bSubmit).performClick();
    }

    AlertDialog dialogTitled(String title) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test when the title differs; the dialog is returned so a test can press its
        // buttons.
        assertEquals(title, shadowOf(d).getTitle().toString());
        return d;
    }

    @Test
    public void dailyQuizShowsQuestionAndItsOptions() throws Exception {
        openQuestion();
        assertEquals("Daily Quiz", ((TextView) quiz.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Who sang \"Hi\" in Bob's song?", ((TextView) quiz.findViewById(R.id.tvQuestion)).getText().toString());
        Set<String> shown = new HashSet<>();
        // Options are gathered into a set, so the check passes whatever order they are shown in.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvOption)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("Ann", "Ben", "Cid", "Dan")), shown);
        // The full request path with its query fixes the amount, type and difficulty the screen
        // asks for.
        assertEquals("/api.php?amount=1&type=multiple&difficulty=easy", server.takeRequest().getPath());
    }

    @Test
    public void submitWithNoOptionSaysNoItemSelected() throws Exception {
        openQuestion();
        choose("none");
        assertEquals("No Item Selected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightOptionShowsSuccessAndOkCloses() throws Exception {
        openQuestion();
        choose("Ann");
        // The correct answer is `Ann`; idling after the OK tap lets work posted by the click run
        // before `isFinishing` is checked.
        dialogTitled("Success!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void wrongOptionShowsFailure() throws Exception {
        openQuestion();
        choose("Dan");
        dialogTitled("Failure!");
    }

    @Test
    public void failingServerShowsErrorAndOkCloses() throws Exception {
        open(new MockResponse().setResponseCode(500));
        // The error dialog closes through its neutral button, not the positive one.
        dialogTitled("Error").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(quiz.isFinishing());
    }
}
