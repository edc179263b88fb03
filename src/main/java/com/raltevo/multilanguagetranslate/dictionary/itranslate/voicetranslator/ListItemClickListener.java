package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

/**
 * Single-method callback that passes the clicked position as an int.
 */
public interface ListItemClickListener {
    void onItemClick(int position);
}
