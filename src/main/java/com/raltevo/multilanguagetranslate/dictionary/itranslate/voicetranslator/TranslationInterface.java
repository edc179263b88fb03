package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a finished translation and its language pair ("from-to", e.g. "en-af").
 */
public interface TranslationInterface {
    void getTranslatedText(@NotNull String translation, @NotNull String languagePair);
}
