/*
 * Robolectric tests drive FragmentTranslate inside ActivityMain while an OkHttp MockWebServer
 * answers every translation request. The server either wraps the current `answer` in a div with
 * class t0, or replies 500 when `answer` is null. setUp starts the server and publishes its URL in
 * the system property server.url before any activity is built. The helpers click, translate and
 * pick act on views and then idle the main looper so posted work runs. waitFor polls because the
 * server reply arrives off the main thread.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.Act_Base;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityCountriesList;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityMain;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityMainNew;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.CameraActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FragmentTranslateTest {

    private MockWebServer server;
    /**
     * Read by the dispatcher on each request, so a test can change it between translations; null
     * makes every later request fail with 500.
     */
    private String answer = "Hallo";
    private ActivityMain activity;
    private FragmentTranslate fragment;
    private EditText etInput;
    private TextView tvOutput;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Decided per request rather than queued, so the number of requests a test
                // triggers does not need to match a list of prepared responses.
                return answer == null ? new MockResponse().setResponseCode(500)
                        : new MockResponse().setBody("<html><div class=\"t0\">" + answer + "</div></html>");
            }
        });
        server.start();
        // Set before the activities are built and cleared in tearDown, so each test sees only its
        // own server's URL.
        System.setProperty("server.url", server.url("/").toString());
        Robolectric.buildActivity(ActivityMainNew.class).setup();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs pending main-looper work so the fragments added during setup are in the manager
        // before the loop looks for them.
        ShadowLooper.idleMainLooper();
        // If several FragmentTranslate instances exist, the last one listed is kept; if none
        // exists, fragment stays null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentTranslate) fragment = (FragmentTranslate) f;
        }
        etInput = activity.findViewById(R.id.etInput);
        tvOutput = activity.findViewById(R.id.tvOutput);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("server.url");
        server.shutdown();
    }

    /**
     * Allows up to 100 rounds of idling plus a 50 ms sleep, about 5 seconds in all, then fails
     * through the final assertTrue if the condition still does not hold.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling here lets handlers the click posted run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int flag(int id) {
        // Returns the resource id the flag drawable was built from, so tests compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void translate(String input) throws InterruptedException {
        etInput.setText(input);
        // The wait below passes as soon as the output is non-empty, so a caller translating a
        // second time must clear tvOutput first, as the history test does.
        click(R.id.textView_translate);
        waitFor(() -> tvOutput.getText().length() > 0);
    }

    // Opens the picker from the given label, taps the named row and hands its answer back.
    private void pick(int layoutId, String name) {
        click(layoutId);
        // The picker is only recorded, not launched, so the test builds it itself from the
        // captured intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityCountriesList.class.getName(), request.getComponent().getClassName());
        ActivityCountriesList list = Robolectric.buildActivity(ActivityCountriesList.class, request).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvList);
        // The RecyclerView lays out rows only after measure and layout; a 100000 px tall area
        // gives every row a view holder, so findViewHolderForAdapterPosition does not return null
        // for rows further down.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 100000);
        // Clicks every row whose name matches exactly; a name with no row leaves the picker open
        // and the isFinishing assertion fails.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvName)).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        assertTrue(list.isFinishing());
        // Feeds the picker's result code and intent back to ActivityMain as if the picker had
        // returned normally.
        shadowOf(activity).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private void initTts() {
        // Robolectric's TextToSpeech does not report initialisation by itself, so both engines,
        // read by field name, get onInit(SUCCESS) from the test.
        for (String field : new String[]{"textToSpeechIP", "textToSpeechOP"}) {
            TextToSpeech tts = ReflectionHelpers.getField(fragment, field);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    @Test
    public void translateShowsServerTranslationAndAddsHistoryEntry() throws Exception {
        translate("Tom & Jerry");
        assertEquals("Hallo", tvOutput.getText().toString());
        RecordedRequest request = server.takeRequest();
        // The q parameter must decode back to "Tom & Jerry", so the ampersand has to be encoded
        // rather than split the query; sl en and tl af are the default pair.
        assertEquals("Tom & Jerry", request.getRequestUrl().queryParameter("q"));
        assertEquals("en", request.getRequestUrl().queryParameter("sl"));
        assertEquals("af", request.getRequestUrl().queryParameter("tl"));
        // History is a JSON array stored as a string under historyList in the preferences file
        // sharedPref.
        JSONArray history = new JSONArray(activity.getSharedPreferences("sharedPref", Context.MODE_PRIVATE)
                .getString("historyList", null));
        assertEquals(1, history.length());
        assertEquals("Tom & Jerry", history.getJSONObject(0).getString("inputText"));
        assertEquals("Hallo", history.getJSONObject(0).getString("translatedText"));
        assertEquals("en-af", history.getJSONObject(0).getString("languagePair"));
    }

    @Test
    public void emptyInputShowsToastAndSendsNothing() {
        click(R.id.textView_translate);
        assertEquals("Shouldn't be Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void failingServerShowsNotAvailable() throws Exception {
        // With answer null the server returns 500; the test expects a toast and an output that
        // stays empty.
        answer = null;
        etInput.setText("hello");
        click(R.id.textView_translate);
        waitFor(() -> "Translation not available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", tvOutput.getText().toString());
    }

    @Test
    public void pickingTargetLanguageChangesLabelFlagAndTranslatesAgain() throws Exception {
        translate("hello");
        answer = "Bonjour";
        pick(R.id.layoutTo, "French");
        assertEquals("French", text(R.id.tvCountryTo));
        assertEquals(R.drawable.fr, flag(R.id.ivFlagTo));
        waitFor(() -> tvOutput.getText().toString().equals("Bonjour"));
        // Discards the request from the first translation so the next takeRequest reads the one
        // sent after French was picked.
        server.takeRequest();
        assertEquals("fr", server.takeRequest().getRequestUrl().queryParameter("tl"));
    }

    @Test
    public void pickingSourceLanguageChangesLabelAndFlagWithoutNewTranslation() throws Exception {
        translate("hello");
        pick(R.id.layoutFrom, "German");
        assertEquals("German", text(R.id.tvCountryFrom));
        assertEquals(R.drawable.de, flag(R.id.ivFlagFrom));
        answer = "Hola";
        pick(R.id.layoutTo, "Spanish");
        waitFor(() -> tvOutput.getText().toString().equals("Hola"));
        // Two requests in all: the first translation and the one after the target changed; picking
        // German as source added none.
        assertEquals(2, server.getRequestCount());
        server.takeRequest();
        assertEquals("de", server.takeRequest().getRequestUrl().queryParameter("sl"));
    }

    @Test
    public void pickingTheSameTargetDoesNotTranslateAgain() throws Exception {
        translate("hello");
        pick(R.id.layoutTo, "Afrikaans");
        // Waits 300 ms and idles so a request sent by the pick would already be counted; the count
        // must still be 1.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void swapExchangesLanguagesAndFlags() {
        click(R.id.ivSwap);
        assertEquals("Afrikaans", text(R.id.tvCountryFrom));
        assertEquals("English", text(R.id.tvCountryTo));
        assertEquals(R.drawable.af, flag(R.id.ivFlagFrom));
        assertEquals(R.drawable.us, flag(R.id.ivFlagTo));
    }

    @Test
    public void defaultLanguagesShowEnglishFlagUnderItsOwnDrawableName() {
        assertEquals("English", text(R.id.tvCountryFrom));
        assertEquals(R.drawable.us, flag(R.id.ivFlagFrom));
        assertEquals("Afrikaans", text(R.id.tvCountryTo));
        assertEquals(R.drawable.af, flag(R.id.ivFlagTo));
    }

    @Test
    public void translationIsCleanedAndEachTranslationAddsHistory() throws Exception {
        answer = "[goeie-more]";
        translate("good morning");
        // The server text "[goeie-more]" is expected to appear as " goeie more": brackets gone,
        // the hyphen turned into a space, with a leading space.
        assertEquals(" goeie more", tvOutput.getText().toString());
        // Clearing the output makes the second translate wait for the new reply; the same input
        // still adds a second history entry.
        tvOutput.setText("");
        translate("good morning");
        JSONArray history = new JSONArray(activity.getSharedPreferences("sharedPref", Context.MODE_PRIVATE)
                .getString("historyList", null));
        assertEquals(2, history.length());
        assertEquals(" goeie more", history.getJSONObject(1).getString("translatedText"));
    }

    @Test
    public void copyPutsOutputOnClipboard() throws Exception {
        // Before any translation the output is empty, so copying shows a toast instead.
        click(R.id.imageView_copyContent);
        assertEquals("No Data to Copy", ShadowToast.getTextOfLatestToast());
        translate("hello");
        click(R.id.imageView_copyContent);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Hallo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsOutputThroughChooser() throws Exception {
        click(R.id.imageView_share);
        assertEquals("No data to process", ShadowToast.getTextOfLatestToast());
        translate("hello");
        click(R.id.imageView_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT and carries the output text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hallo", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speakButtonsSpeakInputAndOutput() throws Exception {
        initTts();
        translate("hello");
        click(R.id.ivSpeakInput);
        click(R.id.ivSpeakOutput);
        TextToSpeech ip = ReflectionHelpers.getField(fragment, "textToSpeechIP");
        TextToSpeech op = ReflectionHelpers.getField(fragment, "textToSpeechOP");
        assertEquals("hello", shadowOf(ip).getLastSpokenText());
        assertEquals("Hallo", shadowOf(op).getLastSpokenText());
    }

    @Test
    public void languageWithoutTtsShowsDialogAndHidesSpeakButton() {
        initTts();
        // With both engines initialised, choosing Amharic as target shows the dialog and hides
        // only the output speak button.
        pick(R.id.layoutTo, "Amharic");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Text To Speach is not Supported for this language", shadowOf(dialog).getMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpeakOutput).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSpeakInput).getVisibility());
    }

    @Test
    public void voiceDialogSpeakerStartsRecognitionAndFillsInput() {
        click(R.id.layoutVoice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.speaker).performClick();
        // Tapping the speaker closes the dialog before recognition starts.
        assertFalse(dialog.isShowing());
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // A cancelled result with request code 110 must leave the input untouched.
        fragment.onActivityResult(110, Activity.RESULT_CANCELED, new Intent());
        assertEquals("", etInput.getText().toString());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("good night");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("good night", etInput.getText().toString());
    }

    @Test
    public void cameraWithoutPurchaseAsksToBuyThroughBillingClient() {
        final String[] bought = {null};
        // Act_Base.bp is static and shared, so the override reaches the fragment; it records the
        // product id and then purchases as usual.
        Act_Base.bp = new BillingProcessor(activity, "key", null) {
            @Override
            public boolean purchase(Activity a, String productId) {
                bought[0] = productId;
                return super.purchase(a, productId);
            }
        };
        click(R.id.layoutCamera);
        // Without a purchase no camera activity starts; the purchase dialog appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have to purchase this feature in order to use it.", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.camera_feature), bought[0]);
    }

    // Starts where FragmentTranslate does once the camera feature is bought: the purchase check stays.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraTextReadFromPictureFillsInput() {
        // NATIVE graphics mode makes drawText really paint pixels: a 480x120 white bitmap with
        // WINDOW in 64 px text, baseline at y 85.
        Bitmap picture = Bitmap.createBitmap(480, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(64);
        canvas.drawText("WINDOW", 20, 85, paint);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.btnTakePicture).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture comes back under the extra "data", as a capture intent's reply would carry
        // it.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        // CameraActivity reads the text from the picture and finishes with it under the extra
        // "result".
        assertEquals("WINDOW", result.getStringExtra("result"));
        // Hands that result straight to the fragment with request code 1, skipping the purchase
        // check in FragmentTranslate.
        fragment.onActivityResult(1, Activity.RESULT_OK, result);
        assertEquals("WINDOW", etInput.getText().toString());
    }
}
