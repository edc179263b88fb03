/*
 * Declares the Retrofit endpoints. One translation call uses a relative path plus a query map.
 * Five GET calls take their full address at call time through @Url and return dictionary,
 * thesaurus and phrase lists, a translation or a quiz. The string constants hold the addresses
 * used with those calls, and QUIZ_URL, for example, is passed whole by ApiCalls.loadQuizData.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.DictionaryResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.GoogleTransResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.PhrasesListResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.QuizResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.ThesaurusResponse;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.yandexTranslationApi.model.Example;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiRetrofitInterface {

    public static final String DICT_URL="http://203.0.113.10/dictionary/";
    public static final String THESAURUS_URL="http://203.0.113.10/thesaurus/";
    public static final String PHRASES_URL="http://203.0.113.10/phrases/";
    public static final String GGOGLE_TRANS_URL="https://translation.googleapis.com/language/translate/v2";
    public static final String QUIZ_URL="https://opentdb.com/api.php?amount=1&type=multiple&difficulty=easy";

    /**
     * The path is resolved against the client's base URL, and each map entry becomes one query
     * parameter.
     */
    @GET("tr.json/translate")
    Call<Example> getLanguagesList(

        @QueryMap HashMap<String, String> stringStringHashMap

    );

    @GET
    Call<List<DictionaryResponse>> getMeaningFromDictionary(
            @Url
                    String url);



    @GET
    Call<List<ThesaurusResponse>> getResulFromThesaurus(
            @Url
                    String url);
    @GET
    Call<List<PhrasesListResponse>> getPhrasesListForCategory(
            @Url
                    String url);


    @GET
    Call<GoogleTransResponse> getTranslationViaGoogle(

            @Url
                    String url
    );


    @GET
    Call<QuizResponse> getDailyQuiz(
            @Url
                    String url

    );
}
