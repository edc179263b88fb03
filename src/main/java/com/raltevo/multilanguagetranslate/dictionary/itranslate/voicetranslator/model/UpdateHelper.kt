/*
 * Builds a fixed catalogue of languages as MyFlag entries, each pairing a short language code with
 * a drawable resource id, an English display name and a per-entry boolean. A single companion
 * function creates a new ArrayList on every call, appends 89 entries in a hand-set order and
 * returns it. Nothing is shared between calls, so each caller gets an independent list it may
 * reorder or trim without affecting any other caller.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.R

class UpdateHelper {
    /**
     * Held in a companion object so the list can be built as UpdateHelper.addFlagsToList() without
     * creating an UpdateHelper; the class has no other members.
     */
    companion object {
        /**
         * Returns a mutable ArrayList rather than a read-only List and never caches it, so all 89
         * entries are allocated again on each call.
         */
        fun addFlagsToList(): ArrayList<MyFlag> {
            // Starts empty at the default capacity, so the backing array grows several times while
            // the adds below run.
            val myFlags = ArrayList<MyFlag>()
            // Argument order is code, drawable id, English name, boolean. The drawable name
            // usually matches the code, and list position follows insertion order, so af sits at
            // index 0.
            myFlags.add(MyFlag("af", R.drawable.af, "Afrikaans", true))
            myFlags.add(MyFlag("am", R.drawable.am, "Amharic", false))
            myFlags.add(MyFlag("ar", R.drawable.ar, "Arabic", false))
            // Entries follow the English name only loosely: Azerbaijani comes before Armenian and
            // Albanian, so the list is sorted neither by name nor by code.
            myFlags.add(MyFlag("az", R.drawable.az, "Azerbaijani", true))
            myFlags.add(MyFlag("hy", R.drawable.hy, "Armenian", false))
            myFlags.add(MyFlag("sq", R.drawable.sq, "Albanian", true))
            myFlags.add(MyFlag("ba", R.drawable.ba, "Bashkir", false))
            myFlags.add(MyFlag("be", R.drawable.be, "Belarusian", false))
            myFlags.add(MyFlag("bg", R.drawable.bg, "Bulgarian", false))
            myFlags.add(MyFlag("bn", R.drawable.bn, "Bengali", false))
            myFlags.add(MyFlag("bs", R.drawable.bs, "Bosnian", true))
            myFlags.add(MyFlag("eu", R.drawable.eu, "Basque", true))
            myFlags.add(MyFlag("my", R.drawable.my, "Burmese", false))
            myFlags.add(MyFlag("ca", R.drawable.ca, "Catalan", true))
            myFlags.add(MyFlag("ce", R.drawable.ce, "Cebuano", true))
            myFlags.add(MyFlag("cs", R.drawable.cs, "Czech", true))
            myFlags.add(MyFlag("hr", R.drawable.hr, "Croatian", true))
            myFlags.add(MyFlag("zh", R.drawable.zh, "Chinese", true))
            myFlags.add(MyFlag("da", R.drawable.da, "Danish", true))
            myFlags.add(MyFlag("nl", R.drawable.nl, "Dutch", true))
            myFlags.add(MyFlag("eo", R.drawable.eo, "Esperanto", true))
            myFlags.add(MyFlag("et", R.drawable.et, "Estonian", true))
            // English is one entry whose icon does not share its code: the code stays en while the
            // drawable is us. Counting from af at index 0, it lands at index 22.
            myFlags.add(MyFlag("en", R.drawable.us, "English", true))
            myFlags.add(MyFlag("fi", R.drawable.fi, "Finnish", true))
            myFlags.add(MyFlag("fr", R.drawable.fr, "French", true))
            myFlags.add(MyFlag("de", R.drawable.de, "German", true))
            myFlags.add(MyFlag("el", R.drawable.el, "Greek", true))
            myFlags.add(MyFlag("gl", R.drawable.gl, "Galician", true))
            myFlags.add(MyFlag("gu", R.drawable.gu, "Gujarati", false))
            myFlags.add(MyFlag("ka", R.drawable.ka, "Georgian", false))
            myFlags.add(MyFlag("he", R.drawable.he, "Hebrew", false))
            myFlags.add(MyFlag("hi", R.drawable.hi, "Hindi", false))
            myFlags.add(MyFlag("ht", R.drawable.ht, "Haitian", true))
            myFlags.add(MyFlag("hu", R.drawable.hu, "Hungarian", true))
            myFlags.add(MyFlag("ga", R.drawable.ga, "Irish", true))
            myFlags.add(MyFlag("id", R.drawable.id, "Indonesian", true))
            myFlags.add(MyFlag("it", R.drawable.it, "Italian", true))
            myFlags.add(MyFlag("ja", R.drawable.ja, "Japanese", false))
            myFlags.add(MyFlag("jv", R.drawable.jv, "Javanese", true))
            myFlags.add(MyFlag("kk", R.drawable.kk, "Kazakh", false))
            myFlags.add(MyFlag("km", R.drawable.km, "Khmer", false))
            myFlags.add(MyFlag("kn", R.drawable.kn, "Kannada", false))
            myFlags.add(MyFlag("ko", R.drawable.ko, "Korean", false))
            myFlags.add(MyFlag("ky", R.drawable.ky, "Kyrgyz", false))
            myFlags.add(MyFlag("la", R.drawable.la, "Latin", true))
            myFlags.add(MyFlag("lb", R.drawable.lb, "Luxembourgish", true))
            myFlags.add(MyFlag("lo", R.drawable.lo, "Laotian", false))
            myFlags.add(MyFlag("lt", R.drawable.lt, "Lithuanian", true))
            myFlags.add(MyFlag("lv", R.drawable.lv, "Latvian", true))
            myFlags.add(MyFlag("mg", R.drawable.mg, "Malagasy", true))
            // The only three-letter code in the list, and its drawable is mh, so the icon name
            // cannot be obtained by using the code as it stands.
            myFlags.add(MyFlag("mhr", R.drawable.mh, "Hill Mari", false))
            myFlags.add(MyFlag("mi", R.drawable.mi, "Maori", true))
            myFlags.add(MyFlag("mk", R.drawable.mk, "Macedonian", false))
            myFlags.add(MyFlag("ml", R.drawable.ml, "Malayalam", false))
            myFlags.add(MyFlag("mn", R.drawable.mn, "Mongolian", false))
            myFlags.add(MyFlag("mr", R.drawable.mr, "Marathi", false))
            myFlags.add(MyFlag("ms", R.drawable.ms, "Malay", true))
            myFlags.add(MyFlag("mt", R.drawable.mt, "Maltese", true))
            myFlags.add(MyFlag("ne", R.drawable.ne, "Nepali", false))
            myFlags.add(MyFlag("no", R.drawable.no, "Norwegian", true))
            myFlags.add(MyFlag("fa", R.drawable.fa, "Persian", false))
            myFlags.add(MyFlag("pl", R.drawable.pl, "Polish", true))
            myFlags.add(MyFlag("pt", R.drawable.pt, "Portuguese", true))
            myFlags.add(MyFlag("pa", R.drawable.pa, "Punjabi", false))
            myFlags.add(MyFlag("ro", R.drawable.ro, "Romanian", true))
            myFlags.add(MyFlag("ru", R.drawable.ru, "Russian", false))
            myFlags.add(MyFlag("es", R.drawable.es, "Spanish", true))
            myFlags.add(MyFlag("si", R.drawable.si, "Sinhalese", false))
            myFlags.add(MyFlag("sk", R.drawable.sk, "Slovak", true))
            myFlags.add(MyFlag("sl", R.drawable.sl, "Slovenian", true))
            myFlags.add(MyFlag("sr", R.drawable.sr, "Serbian", false))
            myFlags.add(MyFlag("su", R.drawable.su, "Sundanese", true))
            myFlags.add(MyFlag("sv", R.drawable.sv, "Swedish", true))
            myFlags.add(MyFlag("sw", R.drawable.sw, "Swahili", true))
            myFlags.add(MyFlag("te", R.drawable.te, "Telugu", false))
            myFlags.add(MyFlag("ta", R.drawable.ta, "Tamil", false))
            myFlags.add(MyFlag("tg", R.drawable.tg, "Tajik", false))
            myFlags.add(MyFlag("th", R.drawable.th, "Thai", false))
            myFlags.add(MyFlag("tl", R.drawable.tl, "Tagalog", true))
            myFlags.add(MyFlag("tr", R.drawable.tr, "Turkish", true))
            myFlags.add(MyFlag("tt", R.drawable.tt, "Tatar", false))
            myFlags.add(MyFlag("ud", R.drawable.ud, "Udmurt", true))
            myFlags.add(MyFlag("uk", R.drawable.uk, "Ukrainian", false))
            myFlags.add(MyFlag("ur", R.drawable.ur, "Urdu", false))
            myFlags.add(MyFlag("uz", R.drawable.uz, "Uzbek", true))
            myFlags.add(MyFlag("vi", R.drawable.vi, "Vietnamese", true))
            myFlags.add(MyFlag("cy", R.drawable.cy, "Welsh", true))
            myFlags.add(MyFlag("xh", R.drawable.xh, "Xhosa", true))
            // Each code appears once in the list, so a linear search by code finds at most one
            // entry; with a repeated code, the first match would win.
            myFlags.add(MyFlag("yi", R.drawable.yi, "Yiddish", false))
            // The returned list holds 89 entries at indices 0 to 88, ending with Yiddish, and no
            // other reference to it is kept here.
            return myFlags
        }
    }
}
