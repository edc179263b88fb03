package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.yandexTranslationApi.model;

/**
 * One translation kept in the history: the input, its translation, the language pair
 * ("from-to") and whether it is marked as favourite. Stored with Gson under these field names.
 */
public class History {

    private String inputText;
    private String translatedText;
    private String languagePair;
    private boolean isFavourite;

    public History(String inputText, String translatedText, String languagePair, boolean isFavourite) {
        this.inputText = inputText;
        this.translatedText = translatedText;
        this.languagePair = languagePair;
        this.isFavourite = isFavourite;
    }
}
