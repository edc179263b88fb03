package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

// Answer type of ApiRetrofitInterface.getTranslationViaGoogle, which nothing calls.
public class GoogleTransResponse {
}
