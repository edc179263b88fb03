package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.os.Bundle;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.DictionaryResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiRetrofitInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Looks a word up in the dictionary and shows its meanings, grouped by part of speech.
 */
public class FragmentDictionary extends FragmentWordLookup<DictionaryResponse> {

    public static FragmentDictionary newInstance() {
        FragmentDictionary fragment = new FragmentDictionary();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_dictionary;
    }

    @Override
    protected Call<List<DictionaryResponse>> lookUp(ApiRetrofitInterface apiInterface, String word) {
        return apiInterface.getMeaningFromDictionary(ApiRetrofitInterface.DICT_URL + word);
    }

    @Override
    protected String describe(DictionaryResponse entry) {
        StringBuilder text = new StringBuilder(entry.getWord()).append("\n");
        for (DictionaryResponse.Meaning meaning : entry.getMeanings()) {
            text.append("\n").append(meaning.getPartOfSpeech()).append("\n");
            int n = 1;
            for (String definition : meaning.getDefinitions()) {
                text.append(n++).append(". ").append(definition).append("\n");
            }
        }
        return text.toString();
    }
}
