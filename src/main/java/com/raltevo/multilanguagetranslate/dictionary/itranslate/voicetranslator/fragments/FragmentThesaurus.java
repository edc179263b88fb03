package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.os.Bundle;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.ThesaurusResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiRetrofitInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Looks a word up in the thesaurus and shows the synonyms, antonyms, examples and origin of each
 * entry; a field the answer lacks is left out.
 */
public class FragmentThesaurus extends FragmentWordLookup<ThesaurusResponse> {

    BillingProcessor bp;

    public static FragmentThesaurus newInstance() {
        FragmentThesaurus fragment = new FragmentThesaurus();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setBillingProcessor(BillingProcessor bp) {
        this.bp = bp;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_thesaurus;
    }

    @Override
    protected Call<List<ThesaurusResponse>> lookUp(ApiRetrofitInterface apiInterface, String word) {
        return apiInterface.getResulFromThesaurus(ApiRetrofitInterface.THESAURUS_URL + word);
    }

    @Override
    protected String describe(ThesaurusResponse entry) {
        return line("", entry.getName()) + line("Synonyms: ", entry.getSynonyms())
                + line("Antonyms: ", entry.getAntonyms()) + line("Examples: ", entry.getExamples())
                + line("Origin: ", entry.getOrigin());
    }

    private static String line(String label, String value) {
        return value == null ? "" : label + value + "\n";
    }
}
