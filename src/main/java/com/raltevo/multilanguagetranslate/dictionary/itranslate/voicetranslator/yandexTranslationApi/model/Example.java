package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.yandexTranslationApi.model;

// Answer type of ApiRetrofitInterface.getLanguagesList, which nothing calls.
public class Example {
}
