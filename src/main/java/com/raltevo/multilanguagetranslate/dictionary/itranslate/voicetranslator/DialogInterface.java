package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

/**
 * Receives the from value of a CustomDialog when its speaker icon is tapped.
 */
public interface DialogInterface {
    void onDialogItemClicked(int index);
}
