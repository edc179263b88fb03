/*
 * Gson binding for one thesaurus entry, returned in a list by getResulFromThesaurus. It maps the
 * keys audio, antonyms, examples, name, origin and synonyms onto String fields of the same names.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThesaurusResponse {

@SerializedName("audio")
@Expose
private String audio;
/**
 * Antonyms, examples and synonyms are each bound as a single String. A JSON array in any of these
 * keys would fail to deserialize, because Gson expects a string there.
 */
@SerializedName("antonyms")
@Expose
private String antonyms;
@SerializedName("examples")
@Expose
private String examples;
@SerializedName("name")
@Expose
private String name;
@SerializedName("origin")
@Expose
private String origin;
@SerializedName("synonyms")
@Expose
private String synonyms;

public String getAudio() {
return audio;
}

public void setAudio(String audio) {
this.audio = audio;
}

public String getAntonyms() {
return antonyms;
}

public void setAntonyms(String antonyms) {
this.antonyms = antonyms;
}

public String getExamples() {
return examples;
}

public void setExamples(String examples) {
this.examples = examples;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getOrigin() {
return origin;
}

public void setOrigin(String origin) {
this.origin = origin;
}

public String getSynonyms() {
return synonyms;
}

public void setSynonyms(String synonyms) {
this.synonyms = synonyms;
}

}
