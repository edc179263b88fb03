package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiClientRetrofit;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit.ApiRetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared screen of FragmentDictionary and FragmentThesaurus: a word field, a search button and a
 * TextView with the entries the server answers for the word.
 */
public abstract class FragmentWordLookup<T> extends Fragment {
    private static final String TAG = "FragmentWordLookup";

    EditText etWord;
    Button bSearch;
    TextView tvResult;
    Activity mActivity;

    protected abstract int getLayoutResourceId();

    protected abstract Call<List<T>> lookUp(ApiRetrofitInterface apiInterface, String word);

    protected abstract String describe(T entry);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        etWord = view.findViewById(R.id.etWord);
        bSearch = view.findViewById(R.id.bSearch);
        tvResult = view.findViewById(R.id.tvResult);

        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = etWord.getText().toString().trim();
                if (word.isEmpty()) {
                    Toast.makeText(mActivity, "Please enter a word", Toast.LENGTH_SHORT).show();
                } else {
                    search(word);
                }
            }
        });
        return view;
    }

    private void search(final String word) {
        ApiRetrofitInterface apiInterface = ApiClientRetrofit.getClient().create(ApiRetrofitInterface.class);
        lookUp(apiInterface, word).enqueue(new Callback<List<T>>() {
            @Override
            public void onResponse(Call<List<T>> call, Response<List<T>> response) {
                List<T> result = response.body();
                if (result == null) {
                    tvResult.setText("Could not look up \"" + word + "\"");
                } else if (result.isEmpty()) {
                    tvResult.setText("No result for \"" + word + "\"");
                } else {
                    StringBuilder text = new StringBuilder();
                    for (T entry : result) {
                        text.append(describe(entry)).append("\n");
                    }
                    tvResult.setText(text.toString().trim());
                }
            }

            @Override
            public void onFailure(Call<List<T>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                tvResult.setText("Could not look up \"" + word + "\"");
            }
        });
    }
}
