/*
 * Gson binding for one phrase entry, mapping the JSON keys category, phrase, normal_audio and
 * slow_audio to camelCase fields. ApiRetrofitInterface returns a list of these for each category
 * address.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhrasesListResponse {

@SerializedName("category")
@Expose
private String category;
@SerializedName("normal_audio")
@Expose
private String normalAudio;
@SerializedName("phrase")
@Expose
private String phrase;
@SerializedName("slow_audio")
@Expose
private String slowAudio;

public String getCategory() {
return category;
}

public void setCategory(String category) {
this.category = category;
}

public String getNormalAudio() {
return normalAudio;
}

public void setNormalAudio(String normalAudio) {
this.normalAudio = normalAudio;
}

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

}
