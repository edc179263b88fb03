package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

/**
 * Single-method callback that passes the clicked index as an int.
 */
public interface MainRvCallback {
    void onItemClicked(int index);
};
