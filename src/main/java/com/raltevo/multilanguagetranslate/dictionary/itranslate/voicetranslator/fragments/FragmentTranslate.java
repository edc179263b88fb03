/*
 * Runs a two-language translation screen. Text comes from the keyboard, from speech recognition
 * started through a custom dialog, or from a camera activity that needs a purchase. A background
 * task fetches the translation over the web and shows it. Delivered translations are appended to a
 * JSON history list in shared preferences, and the result can be spoken, copied or shared. The
 * visible language labels are the shared state: their names are looked up in languageCodes, which
 * readFile fills in onCreateView before any default or lookup is applied. Two TTS engines, one for
 * input and one for output, are created with each view and shut down in onDestroyView.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.Connectivity;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.CustomDialog;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.DialogInterface;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.TranslationInterface;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.ActivityCountriesList;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities.CameraActivity;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters.AdapterLanguages;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.MyFlag;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.UpdateHelper;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.yandexTranslationApi.model.History;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;

/**
 * Implements DialogInterface so the CustomDialog can hand a request code back through
 * onDialogItemClicked. Implements TranslationInterface so GetTranslationTask can deliver its
 * result through getTranslatedText.
 */
public class FragmentTranslate extends Fragment implements DialogInterface, TranslationInterface {

    final private static String TAG = "FragmentTranslate";
    /**
     * REQ_CODE_TEXT tags the camera activity and SPEECH_MAPTYPE is passed through the voice dialog
     * to the recognizer. onActivityResult also handles REQ_CODE_SPEECH_INPUT. The language pickers
     * use the literal codes 111 and 222.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 10, REQ_CODE_TEXT = 1, SPEECH_MAPTYPE = 110;
    ImageView ivFlagFrom, ivFlagTo, ivSpeakInput, ivSpeakOutput, ivSwap;
    TextView tvCountryFrom, tvCountryTo, tvOutput, tvClearText;
    ImageView imageView_copyContent, imageView_share;
    TextView textView_translate, textView_translateFrom, textView_translateTo;
    LinearLayout layoutText, layoutTo, layoutVoice, layoutCamera, layoutFrom;
    EditText etInput;
    ProgressDialog progressDialog;
    Activity mActivity;
    /**
     * Maps a language name, as shown in the labels, to its code. readFile fills it, and every
     * later lookup goes through a visible label's text.
     */
    HashMap<String, String> languageCodes = new HashMap<>();
    /**
     * After onCreateView, countriesNameArray is sorted and countriesCodeArray holds the matching
     * code at the same index.
     */
    ArrayList<String> countriesNameArray = new ArrayList<>();
    ArrayList<String> countriesCodeArray = new ArrayList<>();
    CustomDialog dialog;
    /**
     * Holds the translation after setUpData strips "]" and turns "-" into spaces; it still
     * contains any "[".
     */
    String temp = "";
    FragTransListener fragTransListener;
    /**
     * Stays null until setBillingProcessor is called, and while null the camera feature counts as
     * not purchased.
     */
    BillingProcessor bp;
    private Gson gson = null;
    private SharedPreferences sharedPreferences;
    private TextToSpeech textToSpeechIP, textToSpeechOP;
    /**
     * Set only by the onInit callbacks; until then the setTTSLanguage methods return without doing
     * anything.
     */
    private boolean ttsInitSuccessfulInput = false, ttsInitSuccessfulOutput = false;
    /**
     * Flag entries whose isTtsSupported value decides whether the speak buttons are shown for a
     * language code.
     */
    private ArrayList<MyFlag> list = new ArrayList<>();

    public FragmentTranslate() {
        Log.e(TAG, "FragmentTranslate(): const");
    }

    //    interface to communicate with FragmentTranslate Fragment
    public interface FragTransListener {
        void purchaseCameraFeature();
    }

    /**
     * Uses an empty arguments bundle; the fragment reads no arguments.
     */
    public static FragmentTranslate newInstance() {
        FragmentTranslate fragment = new FragmentTranslate();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void setFragTransListener(FragTransListener fragTransListener) {
        this.fragTransListener = fragTransListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.e(TAG, "onCreateView: ");
        // Captured once per view; listeners, toasts and the TTS engines all use this activity.
        mActivity = getActivity();

        // The TTS engines initialise asynchronously. Until onInit reports SUCCESS, the
        // ttsInitSuccessful flags stay false and setTTSLanguageInput/Output do nothing.
        textToSpeechIP = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsInitSuccessfulInput = true;
                    //setting default language to Input TTS
                    setTTSLocaleInput(Locale.US);
                }
            }
        });

        textToSpeechOP = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsInitSuccessfulOutput = true;
                    //setting default language to Output TTS
                    setTTSLocaleOutput(Locale.US);
                }
            }
        });
        if (Connectivity.isConnected(mActivity)) {
            Connectivity.IsNetAvailable();
        }


        View view = inflater.inflate(R.layout.fragment_translate, container, false);

        sharedPreferences = mActivity.getSharedPreferences("sharedPref",
                Context.MODE_PRIVATE);

        // Replaces the empty initial list; both setTTSLanguage methods scan it by flag code.
        list = UpdateHelper.Companion.addFlagsToList();

        layoutText = view.findViewById(R.id.layoutText);
        layoutVoice = view.findViewById(R.id.layoutVoice);
        layoutCamera = view.findViewById(R.id.layoutCamera);
        textView_translateFrom = view.findViewById(R.id.textView_translateFrom);
        textView_translateTo = view.findViewById(R.id.textView_translateTo);
        tvOutput = view.findViewById(R.id.tvOutput);
        textView_translate = view.findViewById(R.id.textView_translate);
        tvClearText = view.findViewById(R.id.tvClearText);

        layoutFrom = view.findViewById(R.id.layoutFrom);
        ivFlagFrom = view.findViewById(R.id.ivFlagFrom);
        tvCountryFrom = view.findViewById(R.id.tvCountryFrom);
        layoutTo = view.findViewById(R.id.layoutTo);
        ivFlagTo = view.findViewById(R.id.ivFlagTo);
        tvCountryTo = view.findViewById(R.id.tvCountryTo);
        imageView_copyContent = view.findViewById(R.id.imageView_copyContent);
        imageView_share = view.findViewById(R.id.imageView_share);
        ivSpeakInput = view.findViewById(R.id.ivSpeakInput);
        ivSpeakOutput = view.findViewById(R.id.ivSpeakOutput);
        ivSwap = view.findViewById(R.id.ivSwap);

        layoutFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivityCountriesList.class);
                // Request code 111 marks the source-language picker, which onActivityResult
                // handles.
                startActivityForResult(intent, 111);
            }
        });

        layoutTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ActivityCountriesList.class);
                // Request code 222 marks the target-language picker.
                startActivityForResult(intent, 222);
            }
        });

        tvClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.setText("");
            }
        });

        // The clear listener above reads etInput only when clicked, and by then this assignment
        // has run.
        etInput = view.findViewById(R.id.etInput);
        // Built once per view and not cancelable by the user.
        progressDialog = setupDialog(mActivity);

        gson = new Gson();
        // Must run before the name list and the default-language lookups below, which all read
        // languageCodes.
        readFile();
        countriesNameArray = new ArrayList<>(languageCodes.keySet());

        // The code list is built after sorting, so index i in both arrays names the same language.
        Collections.sort(countriesNameArray);
        countriesCodeArray = new ArrayList<>();
        // filling code related to that name
        for (String key : countriesNameArray) {
            countriesCodeArray.add(languageCodes.get(key));
        }

//            setting default source language
        tvCountryFrom.setText("English");
        // If "English" is not a key in the loaded file, the layout's flag image stays unchanged.
        if (languageCodes.get("English") != null) {
//                setting default source flag
            try {
                ivFlagFrom.setImageResource(AdapterLanguages.getImageForOption(languageCodes.get("English")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Takes effect only if the input engine has already reported success. Otherwise that
        // engine keeps the Locale.US set in onInit.
        setTTSLanguageInput(languageCodes.get(tvCountryFrom.getText().toString()));
        tvCountryTo.setText("Afrikaans");
        if (languageCodes.get("Afrikaans") != null) {
//                setting default target flag
            try {
                ivFlagTo.setImageResource(AdapterLanguages.getImageForOption(languageCodes.get("Afrikaans")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setTTSLanguageOutput(languageCodes.get(tvCountryTo.getText().toString()));

        // Copies the labels into the headers. A translation starts here only if etInput already
        // holds text.
        updateViews();

        // set listener for voice multi-translation
        layoutVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog("Speak", SPEECH_MAPTYPE);
            }
        });

        // set listener for camera to text translation
        layoutCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only when a billing processor is set and reports the feature as
                // purchased. Otherwise the purchase step is handed to fragTransListener, and with
                // no listener the Purchase button does nothing.
                if (bp != null && bp.isPurchased(getString(R.string.camera_feature))) {
                    Log.e(TAG, "Native_yes_remove");
                    startActivityForResult(new Intent(mActivity, CameraActivity.class), REQ_CODE_TEXT);
                } else {
                    Log.e(TAG, "Native_yes_Visible");
                    new AlertDialog.Builder(mActivity)
                            .setMessage("You have to purchase this feature in order to use it.")
                            .setPositiveButton("Purchase", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(android.content.DialogInterface dialog, int whichButton) {
                                    if (fragTransListener != null) {
                                        fragTransListener.purchaseCameraFeature();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                                public void onClick(android.content.DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                }

            }
        });

        textView_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

                // hideSoftInputFromWindow needs a view. When nothing has focus, a new unattached
                // View is used, and its window token is null.
                View v2 = mActivity.getCurrentFocus();
                if (v2 == null) {
                    v2 = new View(mActivity);
                }
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(v2.
                            getWindowToken(), 0);
                }

                translateInput();
            }
        });

        imageView_copyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyContent();
            }
        });

        imageView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        ivSpeakInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakInput(etInput.getText().toString());
            }
        });
        ivSpeakOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOutput(tvOutput.getText().toString());
            }
        });

        ivSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swap();
            }
        });

        return view;
    }

    /**
     * Empty text shows a toast instead of speaking. QUEUE_FLUSH drops anything still queued on the
     * input engine. API 21 and later use the four-argument speak, and older devices use the
     * three-argument form.
     */
    private void speakInput(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeechIP.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                textToSpeechIP.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            Toast.makeText(mActivity, "No Data to Process", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same as speakInput, but it uses the output engine and reads the translated text.
     */
    private void speakOutput(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textToSpeechOP.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                textToSpeechOP.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        } else {
            Toast.makeText(mActivity, "No Data to Process", Toast.LENGTH_SHORT).show();
        }

    }

    // applies the given locale (Ex. Locale.US) to the input TTS
    private void setTTSLocaleInput(Locale locale) {
        // setLanguage is called once to get its status and again unless that status is
        // LANG_MISSING_DATA. Any other status, including LANG_NOT_SUPPORTED, reaches the second
        // call.
        int result = textToSpeechIP.setLanguage(locale);
        if (result != TextToSpeech.LANG_MISSING_DATA) {
            textToSpeechIP.setLanguage(locale);
        }
    }

    // applies the given locale (Ex. Locale.US) to the output TTS
    private void setTTSLocaleOutput(Locale locale) {
        // Same status check as setTTSLocaleInput, applied to the output engine.
        int result = textToSpeechOP.setLanguage(locale);
        if (result != TextToSpeech.LANG_MISSING_DATA) {
            textToSpeechOP.setLanguage(locale);
        }
    }

    /**
     * Precondition: language must not be null, or contentEquals throws. That happens when the
     * displayed name is missing from languageCodes. Only six codes get their own Locale. Every
     * other code falls back to Locale.US, while the speak button's visibility still follows
     * MyFlag.isTtsSupported for that code.
     */
    private void setTTSLanguageInput(String language) {
        // Example: code "de" gives Locale.GERMANY and "es" gives Locale.US. Before init succeeds,
        // nothing here runs, including the button visibility.
        if (ttsInitSuccessfulInput) {
            Locale locale = Locale.US;
            if (language.contentEquals("zh")) {
                locale = Locale.CHINESE;
            } else if (language.contentEquals("fr")) {
                locale = Locale.FRANCE;
            } else if (language.contentEquals("de")) {
                locale = Locale.GERMANY;
            } else if (language.contentEquals("it")) {
                locale = Locale.ITALY;
            } else if (language.contentEquals("ja")) {
                locale = Locale.JAPAN;
            } else if (language.contentEquals("ko")) {
                locale = Locale.KOREA;
            }

            // Every flag whose code matches, ignoring case, is checked, since the loop has no
            // break. If no flag matches, the speak button keeps its current visibility.
            for (MyFlag flag : list) {
                if (flag.getFlagCode().equalsIgnoreCase(language)) {
                    if (!flag.isTtsSupported()) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("Text To Speach is not Supported for this language")
                                .setPositiveButton("Got It", new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(android.content.DialogInterface dialog, int whichButton) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).show();
                        ivSpeakInput.setVisibility(View.GONE);
                    } else {
                        ivSpeakInput.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Exceptions from setting the locale are logged, so a failure leaves the previous
            // engine language in place.
            try {
                setTTSLocaleInput(locale);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mirrors setTTSLanguageInput for the output engine and ivSpeakOutput, and has the same
     * precondition that language is not null.
     */
    private void setTTSLanguageOutput(String language) {
        if (ttsInitSuccessfulOutput) {
            Locale locale = Locale.US;
            if (language.contentEquals("zh")) {
                locale = Locale.CHINESE;
            } else if (language.contentEquals("fr")) {
                locale = Locale.FRANCE;
            } else if (language.contentEquals("de")) {
                locale = Locale.GERMANY;
            } else if (language.contentEquals("it")) {
                locale = Locale.ITALY;
            } else if (language.contentEquals("ja")) {
                locale = Locale.JAPAN;
            } else if (language.contentEquals("ko")) {
                locale = Locale.KOREA;
            }

            for (MyFlag flag : list) {
                if (flag.getFlagCode().equalsIgnoreCase(language)) {
                    if (!flag.isTtsSupported()) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("Text To Speach is not Supported for this language")
                                .setPositiveButton("Got It", new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(android.content.DialogInterface dialog, int whichButton) {
                                        try {
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).show();
                        ivSpeakOutput.setVisibility(View.GONE);
                    } else {
                        ivSpeakOutput.setVisibility(View.VISIBLE);
                    }
                }
            }

            try {
                setTTSLocaleOutput(locale);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Builds a non-cancelable progress dialog titled with the app name.
     */
    private ProgressDialog setupDialog(Context context) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setTitle(context.getString(R.string.app_name));
        pd.setMessage(context.getString(R.string.content));
        pd.setCancelable(false);
        return pd;
    }

    /**
     * Fills languageCodes with name to code pairs. Each line must contain a space, or t[1] throws.
     * Only the first two tokens are used, so in "xx Some Name" only "Some" is stored as the name.
     * A repeated name keeps the code from its last line.
     */
    private void readFile() {
        // openRawResource takes a resource id, returning an InputStream which you can turn into a Scanner.
        Scanner s = new Scanner(getResources().openRawResource(R.raw.languages_code));
        // Each line holds a language code and a language name separated by a space.
        String line;
        String t[];
        // hasNext looks for a token, so trailing blank lines end the loop instead of reaching
        // split.
        while (s.hasNext()) {
            line = s.nextLine();
            t = line.split(" ");
            languageCodes.put(t[1], t[0]);         // t[0] code, t[1] name
        }

        // Closing the Scanner also closes the raw resource stream it wraps.
        s.close();
    }

    /**
     * Re-translates only when the target header text changes and the input is not empty. Example:
     * with "hello" typed, a change from Afrikaans to French sends a new request, while picking
     * Afrikaans again or changing only the source does not.
     */
    private void updateViews() {
        textView_translateFrom.setText(tvCountryFrom.getText().toString());
        String prev = textView_translateTo.getText().toString();
        textView_translateTo.setText(tvCountryTo.getText().toString());
        if (!prev.contentEquals(textView_translateTo.getText().toString())) {
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                translateInput();
            }
        }
    }

    /**
     * Labels are always swapped. Flags are swapped only when both names map to a code in
     * languageCodes, otherwise the old flags stay. updateViews then re-translates, because the
     * target label changed unless both sides were equal.
     */
    private void swap() {

        String from = tvCountryFrom.getText().toString();
        String to = tvCountryTo.getText().toString();

        tvCountryFrom.setText(to);
        tvCountryTo.setText(from);

        if (languageCodes.get(from) != null && languageCodes.get(to) != null) {
            try {
                ivFlagFrom.setImageResource(AdapterLanguages.getImageForOption(
                        languageCodes.get(to)));
                ivFlagTo.setImageResource(AdapterLanguages.getImageForOption(languageCodes.get(from)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateViews();

    }

    /**
     * Sends the output as plain text through a chooser; empty output shows a toast instead.
     */
    private void share() {

        if (!TextUtils.isEmpty(tvOutput.getText().toString())) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Translation");
            i.putExtra(Intent.EXTRA_TEXT, tvOutput.getText().toString());
            startActivity(Intent.createChooser(i, "Share"));
        } else {
            Toast.makeText(mActivity, "No data to process", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Puts the output on the clipboard as plain text and echoes the copied text in a toast. Any
     * exception on the way gives a generic error toast.
     */
    private void copyContent() {
        if (!TextUtils.isEmpty(tvOutput.getText().toString())) {
            try {
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvOutput.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mActivity, clip.getItemAt(0).getText() + " copied", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mActivity, "No Data to Copy", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The fragment is passed as the callback, and from is the request code given to the dialog.
     * onDialogItemClicked forwards whatever code it receives to beginListening.
     */
    public void showDialog(String value, int from) {
        dialog = new CustomDialog(getActivity(), FragmentTranslate.this);
        dialog.setCancelable(false);
        dialog.setValue(value);
        dialog.setFrom(from);
        dialog.show();
    }

    @Override
    public void onDialogItemClicked(int requestCode) {
        beginListening(requestCode);
    }

    /**
     * The request code becomes the switch case in onActivityResult. Without a speech recognizer
     * activity on the device, a toast appears and nothing else happens.
     */
    private void beginListening(int requestCode) {
        Log.d("RequestCode", "   ..........." + requestCode);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Recognition uses the device's default locale, not the selected source language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());

        // Display an hint to the user about what he should say.

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.ask_me));
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getContext(), R.string.speech_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: requestCode == " + requestCode);
        Log.e(TAG, "onActivityResult: resultCode == " + resultCode);

        // Extracted before the switch for SPEECH_MAPTYPE. If data is null, the call throws and is
        // caught, so the list stays empty; data without the results extra gives null.
        ArrayList<String> voiceInText = new ArrayList<>();
        // If data is null, calling getStringArrayListExtra on it throws and is caught here.
        try {
            voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (requestCode) {
            // Reads the "result" extra whatever the resultCode is, and trims it before putting it
            // in the input.
            case REQ_CODE_TEXT:
                if (data != null) {
                    String value = data.getStringExtra("result");
                    if (!value.isEmpty()) {
                        etInput.setText(value.trim());
                    } else {
                        etInput.setText("");
                        Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Needs RESULT_OK, and uses the first, most likely, recognition result.
            case REQ_CODE_SPEECH_INPUT:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    etInput.setText(result.get(0));
                }
                break;
            // Ignores resultCode and uses the list taken before the switch; null or empty leaves
            // the input unchanged.
            case SPEECH_MAPTYPE:
                if (voiceInText != null && !voiceInText.isEmpty()) {
                    etInput.setText(voiceInText.get(0));
                }
                break;
            // 111 is the source-language picker started from layoutFrom. The chosen name sets the
            // label and, if it is known in languageCodes, the flag.
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String country = data.getStringExtra("country");
                        if (country != null) {
                            tvCountryFrom.setText("" + country);
                            if (languageCodes.get(country) != null) {
                                try {
                                    ivFlagFrom.setImageResource(AdapterLanguages.getImageForOption(languageCodes.get(country)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // updateViews compares only the target header, so a new source alone
                            // does not re-translate. The TTS language is applied after that check.
                            updateViews();
                            setTTSLanguageInput(languageCodes.get(tvCountryFrom.getText().toString()));
                        }
                    }
                }
                break;
            // Target picker: the new label makes updateViews re-translate when there is input
            // text, and then the output TTS language is applied.
            case 222:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String country = data.getStringExtra("country");
                        if (country != null) {
                            tvCountryTo.setText("" + country);
                            if (languageCodes.get(country) != null) {
                                try {
                                    ivFlagTo.setImageResource(AdapterLanguages.getImageForOption(languageCodes.get(country)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            updateViews();
                            setTTSLanguageOutput(languageCodes.get(tvCountryTo.getText().toString()));
                        }
                    }
                }
                break;
        }

    }


    /**
     * Takes its parameters as text, target code, source code, in that order. It keeps them in
     * fields so onPostExecute can build the pair as source-target, for example "en-fr".
     */
    private class GetTranslationTask extends AsyncTask<String, Void, String> {
        String text, to_lang, from_lang;
        @Override
        protected String doInBackground(String... params) {

            text = params[0];
            to_lang = params[1];
            from_lang = params[2];
            try {
                // Builds the request with the interface language en, the source and target codes,
                // and the UTF-8 encoded query. It fetches the page with Jsoup and returns the
                // combined text of elements with class "t0". With no such element, that text is
                // empty, not null.
                return Jsoup.connect(ApiClientRetrofit.url("https://translate.google.com/m?hl="
                        + "en"
                        + "&sl=" + from_lang + "&tl=" + to_lang
                        + "&ie=UTF-8&prev=_m&q="
                        + URLEncoder.encode(text, "UTF-8"))).get().getElementsByClass("t0").text();
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("MainDoInBackground", String.valueOf(e.getMessage()));

            }
            // Any failure, network or encoding, returns null, which onPostExecute turns into a
            // toast.
            return null;
        }
        @Override
        protected void onPostExecute(final String result) {
            // Runs on the main thread, so it can update views and show toasts directly.
            if (result == null)
                Toast.makeText(mActivity, "Translation not available.", Toast.LENGTH_SHORT).show();
            else {
                String languagePair = from_lang + "-" + to_lang;
                FragmentTranslate.this.getTranslatedText(result, languagePair);
            }
        }
    }

    /**
     * Codes are looked up by the visible language names, so both labels must hold names present in
     * languageCodes for the request to carry real codes.
     */
    private void translateInput() {

        // Every call starts a new task and none are cancelled, so results are shown in the order
        // they finish.
        if (!TextUtils.isEmpty(etInput.getText().toString())) {
            String text = etInput.getText().toString();
            String toLang = languageCodes.get(tvCountryTo.getText().toString());
            String fromLang =  languageCodes.get(tvCountryFrom.getText().toString());
            // The argument order matches doInBackground: text, target code, source code.
            new GetTranslationTask().execute(text, toLang, fromLang);
        } else {
            Toast.makeText(mActivity, "Shouldn't be Empty", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Also copies the source label into its header. Exceptions from display or history saving are
     * logged, not passed on.
     */
    @Override
    public void getTranslatedText(@NotNull String translation, @NotNull String languagePair) {
        try {
            textView_translateFrom.setText(tvCountryFrom.getText().toString());

            setUpData(translation, languagePair);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpData(String text, String pair) {

        // Example: "[a-b]" loses "]" to give "[a-b", the "-" becomes a space to give "[a b", and
        // the shown text becomes " a b" after "[" turns into a space.
        temp = text.replace("]", "");
        temp = temp.replace("-", " ");
        tvOutput.setText(temp.replace("[", " "));
        Log.d("translationxx", "updated" + etInput.getText().toString());
        Log.d("translationxx", "updated" + temp.replace("[", ""));
        ArrayList<History> list = new ArrayList<>();
        // getList returns null when no history has been saved yet. The whole stored list is read,
        // one entry is appended, and the full list is written back.
        if (getList("historyList") != null) {
            list = getList("historyList");
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        // The input text is read when the result arrives, so it is whatever etInput holds at that
        // moment, paired with the cleaned output.
        History hist = new History(etInput.getText().toString(), tvOutput.getText().toString(),
                pair, false);

        list.add(hist);
        saveList(list);
    }

    /**
     * Returns null when preferences are missing or the key is absent. Malformed JSON leaves the
     * empty list. Needs gson, which onCreateView sets, so it must run after the view is created.
     */
    private ArrayList<History> getList(String key) {
        if (sharedPreferences != null && sharedPreferences.getString(key, null) != null) {
            String json = sharedPreferences.getString(key, null);
            ArrayList list = new ArrayList();
            try {
                Type type = new TypeToken<ArrayList<History>>() {
                }.getType();
                list = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return list;
        }
        return null;
    }

    /**
     * Serializes the entire list and overwrites the single "historyList" entry.
     */
    private <T> void saveList(List<T> list) {
        String json = gson.toJson(list);
        set("historyList", json);
    }

    /**
     * apply writes asynchronously, and nothing happens when sharedPreferences has not been set
     * yet.
     */
    private void set(String key, String value) {

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Both TTS engines are shut down here because onCreateView creates a new pair with each view.
     * Each shutdown is guarded separately so one failure does not skip the other.
     */
    @Override
    public void onDestroyView() {
        try {
            if (textToSpeechIP != null) {
                textToSpeechIP.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (textToSpeechOP != null) {
                textToSpeechOP.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Until this is called, the camera button opens the purchase prompt instead of the camera.
     */
    public void setBillingProcessor(BillingProcessor bp) {
        this.bp = bp;
    }


}
