/*
 * Static fields shared by the whole process, holding ad click and impression figures and display
 * flags.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

public class FBImpVars {
    public static boolean adSkipped;
    public static long newClick = 1;
    public static long newImp = 15;
    /**
     * Computed once at class load as 1 * 100.0 / 15 ≈ 6.67, and not updated when newClick or
     * newImp change later.
     */
    public static double newPercent = newClick * 100.0 / newImp;
    public static boolean gotSnapShot = false;
    public static boolean showInter2 = false;
}
