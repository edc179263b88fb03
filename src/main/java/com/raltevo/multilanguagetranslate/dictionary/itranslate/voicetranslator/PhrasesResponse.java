package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model. The snake_case JSON keys map to camelCase fields, and a key absent from the JSON
 * leaves its field null.
 */
public class PhrasesResponse {
    @Expose
    @SerializedName("phrase")
    private String phrase;
    @Expose
    @SerializedName("slow_audio")
    private String slowAudio;
    @Expose
    @SerializedName("normal_audio")
    private String normalAudio;
    @Expose
    @SerializedName("category")
    private String category;

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getSlowAudio() {
        return slowAudio;
    }

    public void setSlowAudio(String slowAudio) {
        this.slowAudio = slowAudio;
    }

    public String getNormalAudio() {
        return normalAudio;
    }

    public void setNormalAudio(String normalAudio) {
        this.normalAudio = normalAudio;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
