/*
 * Fetches a quiz asynchronously through Retrofit and reports the outcome to one registered
 * listener. A caller builds it with a Context, calls setApiCallsResponse, then loadQuizData. The
 * listener receives CODE_SUCCESS or CODE_FAIL, the request code CODE_QUIZ, and either the parsed
 * QuizResponse or null. A listener registered after the request finishes misses that result, and
 * with no listener the outcome is only logged.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.retrofit;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model.QuizResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCalls {
    public static final int CODE_QUIZ = 900;
    public static final int CODE_SUCCESS = 101;
    public static final int CODE_FAIL = 102;
    private static final String TAG = "ApiCalls";
    /**
     * Holds the latest call, and each loadQuizData overwrites it.
     */
    Call<QuizResponse> quizCall;
    Context context;
    ApiCallsResponse mApiCallsResponse;

    /**
     * Private, so outside code must use the Context constructor.
     */
    private ApiCalls() {
    }

    public ApiCalls(Context context) {
        this.context = context;
    }

    public void setApiCallsResponse(ApiCallsResponse apiCallsResponse) {
        this.mApiCallsResponse = apiCallsResponse;
    }

    public void loadQuizData() {
        Log.e(TAG, "loadQuizData: ");
        ApiRetrofitInterface apiInterface = ApiClientRetrofit.getClient().create(ApiRetrofitInterface.class);
        quizCall = apiInterface.getDailyQuiz(ApiRetrofitInterface.QUIZ_URL);
        quizCall.enqueue(new Callback<QuizResponse>() {
            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {
                Log.e(TAG, "onResponse: ");
                // Retrofit leaves the body null for non-2xx responses as well as for empty ones,
                // and both cases are reported as CODE_FAIL.
                if (response.body() != null) {
                    final QuizResponse quizResponse = response.body();
                    new Gson().toJson(quizResponse);
                    Log.e(TAG, "onResponse: ");
                    Log.e(TAG, "onResponse: quizResponse == " + quizResponse);

                    if (mApiCallsResponse != null) {
                        mApiCallsResponse.gotResponse(CODE_SUCCESS, CODE_QUIZ, quizResponse);
                    }
                } else {
                    Log.e(TAG, "onResponse: COULD NOT GET DATA");
                    if (mApiCallsResponse != null) {
                        mApiCallsResponse.gotResponse(CODE_FAIL, CODE_QUIZ, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                // Reached on network errors or when the request or response cannot be processed.
                // It is reported the same way as a null body.
                Log.e(TAG, "onFailure: " + t.getMessage());
                if (mApiCallsResponse != null) {
                    mApiCallsResponse.gotResponse(CODE_FAIL, CODE_QUIZ, null);
                }
            }
        });
    }

    /**
     * The response is typed Object, so the receiver must check requestCode and requestStatus
     * before casting; on CODE_FAIL it is null.
     */
    public interface ApiCallsResponse {
        void gotResponse(int requestStatus, int requestCode, Object response);
    }
}
