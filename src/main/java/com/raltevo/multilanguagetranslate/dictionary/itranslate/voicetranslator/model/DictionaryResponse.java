package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DictionaryResponse {

@SerializedName("word")
@Expose
private String word;
@SerializedName("meanings")
@Expose
private List<Meaning> meanings;

public String getWord() {
return word;
}

public List<Meaning> getMeanings() {
return meanings;
}

public static class Meaning {

@SerializedName("partOfSpeech")
@Expose
private String partOfSpeech;
@SerializedName("definitions")
@Expose
private List<String> definitions;

public String getPartOfSpeech() {
return partOfSpeech;
}

public List<String> getDefinitions() {
return definitions;
}

}

}
