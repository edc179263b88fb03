/*
 * Describes one selectable language entry: a code, an int image reference, a display name and
 * whether text-to-speech supports it. Every field can be changed through setters.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

public class MyFlag {

    private int flagImage;

    private String flagCode;

    private String flagName;

    private boolean isTtsSupported;

    /**
     * The argument order differs from the field order, with the code first, then image, name and
     * TTS flag, so swapping the two strings would compile silently.
     */
    public MyFlag(String flagCode, int flagImage, String flagName, boolean isTtsSupported) {
        this.flagImage = flagImage;
        this.flagCode = flagCode;
        this.flagName = flagName;
        this.isTtsSupported = isTtsSupported;
    }

    public boolean isTtsSupported() {
        return isTtsSupported;
    }

    public void setTtsSupported(boolean ttsSupported) {
        isTtsSupported = ttsSupported;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public int getFlagImage() {
        return flagImage;
    }

    public void setFlagImage(int flagImage) {
        this.flagImage = flagImage;
    }

    public String getFlagCode() {
        return flagCode;
    }

    public void setFlagCode(String flagCode) {
        this.flagCode = flagCode;
    }
}
