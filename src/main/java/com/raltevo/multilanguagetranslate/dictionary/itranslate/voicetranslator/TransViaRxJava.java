package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class TransViaRxJava {
}
