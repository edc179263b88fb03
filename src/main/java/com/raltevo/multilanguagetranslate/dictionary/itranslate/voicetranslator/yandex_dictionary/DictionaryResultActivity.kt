/*
 * Empty AppCompatActivity subclass; all behavior is inherited from the support library base.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.yandex_dictionary

import android.support.v7.app.AppCompatActivity

class DictionaryResultActivity : AppCompatActivity()
