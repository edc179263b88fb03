package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.TextJsonParser;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Phr9StubScratchTest {
    static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
    }
    static RecyclerView lay(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }
    static String look(Activity a, String word) throws Exception {
        ShadowLooper.idleMainLooper();
        TextView tv = a.findViewById(R.id.tvResult);
        tv.setText("");
        ((EditText) a.findViewById(R.id.etWord)).setText(word);
        a.findViewById(R.id.bSearch).performClick();
        waitFor(() -> tv.getText().length() > 0);
        return tv.getText().toString();
    }

    @Test
    public void all() throws Exception {
        System.setProperty("server.url", "http://127.0.0.1:18089");
        Robolectric.buildActivity(ActivityMainNew.class).setup();
        // translate
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (String in : new String[]{"Good morning, my friend", "Zebra", "I want coffee and bread"}) {
            TextView out = main.findViewById(R.id.tvOutput);
            out.setText("");
            ((EditText) main.findViewById(R.id.etInput)).setText(in);
            main.findViewById(R.id.textView_translate).performClick();
            waitFor(() -> out.getText().length() > 0);
            System.out.println("SCRATCH translate [" + in + "] -> [" + out.getText() + "]");
        }
        // dictionary / thesaurus
        Activity d = Robolectric.buildActivity(ActivityDictionary.class).setup().get();
        for (String w : new String[]{"hello", "House", "qzxw"}) System.out.println("SCRATCH dict [" + w + "] -> [" + look(d, w) + "]");
        Activity t = Robolectric.buildActivity(ActivityThesaurus.class).setup().get();
        for (String w : new String[]{"happy", "Big", "qzxw"}) System.out.println("SCRATCH thes [" + w + "] -> [" + look(t, w) + "]");
        // quiz
        Activity q = Robolectric.buildActivity(ActivityQuiz.class).setup().get();
        TextView tq = q.findViewById(R.id.tvQuestion);
        waitFor(() -> tq.getText().length() > 0);
        RecyclerView rq = lay(q.findViewById(R.id.rvAnswersList));
        StringBuilder opts = new StringBuilder();
        for (int i = 0; i < rq.getAdapter().getItemCount(); i++) opts.append(((TextView) rq.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvOption)).getText()).append("|");
        System.out.println("SCRATCH quiz [" + tq.getText() + "] " + opts);
        // textjson
        System.out.println("SCRATCH textjson " + new TextJsonParser().getJsonForText(new ArrayList<>()));
        // phrases
        ActivityPhrasesCategories cat = Robolectric.buildActivity(ActivityPhrasesCategories.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = lay(cat.findViewById(R.id.rvCategories));
        Intent first = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView cell = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvCategory);
            if (cell.getText().length() == 0) continue;
            cell.performClick();
            waitFor(() -> shadowOf(cat).peekNextStartedActivity() != null);
            Intent n = shadowOf(cat).getNextStartedActivity();
            System.out.println("SCRATCH phrases [" + cell.getText() + "] -> " + (n == null ? "NONE" : n.getStringExtra("CATEGORY") + " " + n.getStringArrayListExtra("Phrases")));
            if (first == null) first = n;
        }
        ActivityPhrasesList pl = Robolectric.buildActivity(ActivityPhrasesList.class, first).setup().get();
        waitFor(() -> !"".equals(ReflectionHelpers.getField(pl, "nativeText")));
        System.out.println("SCRATCH markers " + ReflectionHelpers.getField(pl, "nativeText") + " " + ReflectionHelpers.getField(pl, "alplhaText"));
        RecyclerView rp = lay(pl.findViewById(R.id.rvPhrases));
        for (int i = 0; i < rp.getAdapter().getItemCount(); i++) {
            final int row = i;
            lay(rp).findViewHolderForAdapterPosition(i).itemView.performClick();
            waitFor(() -> ((TextView) lay(rp).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTranslation)).getText().length() > 0);
            System.out.println("SCRATCH phrase row " + i + " -> [" + ((TextView) lay(rp).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTranslation)).getText() + "]");
        }
        System.clearProperty("server.url");
    }
}
