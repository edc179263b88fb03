package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.AdsModel;

import java.util.List;

/**
 * Phrases with their translations, both lists indexed by the same position. A tap on a phrase asks
 * the listener for its translation into the target language; the answer lands in that row through
 * setSelectedTrans. The speak control reads the row's translation.
 */
public class AdapterPhrasesList extends RecyclerView.Adapter<AdapterPhrasesList.MyViewHolder> {

    private LayoutInflater inflater;
    private List<String> phrases;
    private List<String> translations;
    private AdapterPhrasesListener listener;
    private AdsModel adsModel;
    private String targetLanguage;
    /**
     * Row of the phrase last tapped; -1 until a phrase is tapped.
     */
    private int selectedPosition = -1;
    // Markers handed on by ActivityPhrasesList ("lang1" and "lang2" of TextJsonParser's answer).
    private String nativeText;
    private String alplhaText;

    public interface AdapterPhrasesListener {
        void speakTTS(String str);

        void getTrans(String sourceText, String targetLang);
    }

    public AdapterPhrasesList(Context context, List<String> phrases, List<String> translations, AdapterPhrasesListener listener) {
        inflater = LayoutInflater.from(context);
        this.phrases = phrases;
        this.translations = translations;
        this.listener = listener;
    }

    public void setNewTransData(String nativeText, String alplhaText) {
        this.nativeText = nativeText;
        this.alplhaText = alplhaText;
    }

    public void setAdsModel(AdsModel adsModel) {
        this.adsModel = adsModel;
        notifyDataSetChanged();
    }

    public void setTargetLanguage(String code) {
        targetLanguage = code;
    }

    /**
     * Puts the translation into the row last tapped.
     */
    public void setSelectedTrans(String trans) {
        if (selectedPosition != -1) {
            translations.set(selectedPosition, trans);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_phrases_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int i) {
        holder.tvPhrase.setText(phrases.get(i));
        holder.tvTranslation.setText(translations.get(i));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = i;
                listener.getTrans(phrases.get(i), targetLanguage);
            }
        });
        holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.speakTTS(translations.get(i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvPhrase;
        TextView tvTranslation;
        ImageView ivSpeak;

        public MyViewHolder(View view) {
            super(view);
            tvPhrase = view.findViewById(R.id.tvPhrase);
            tvTranslation = view.findViewById(R.id.tvTranslation);
            ivSpeak = view.findViewById(R.id.ivSpeak);
        }
    }
}
