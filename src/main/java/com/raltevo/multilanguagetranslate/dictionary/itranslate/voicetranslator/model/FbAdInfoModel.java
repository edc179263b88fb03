/*
 * Carries ad configuration: click and impression counts plus Facebook placement IDs and AdMob IDs,
 * all stored as strings. The no-arg constructor fills placeholder IDs and zero counts, while the
 * full constructor and the setters store values unchecked. Only the two count getters transform
 * data: they parse the stored text as a long and return "0" when it is not a valid number. The ID
 * getters return the raw string as stored, which may be null.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

public class FbAdInfoModel {
    /**
     * Counts are kept as raw text and are only validated on read by getClicks and getImps, never
     * on write.
     */
    String clicks;
    String imps;
    String fbIdInter;
    String fbIdBanner;
    String fbIdMedium;
    String fbIdNative;
    String admobIdAppID;
    String admobIdInter;
    String admobIdBanner;
    String admobIdNative;


    /**
     * The IDs are placeholder text rather than usable identifiers, and both counts start at "0".
     */
    public FbAdInfoModel() {
        clicks = "0";
        imps = "0";
        fbIdInter = "YOUR_PLACEMENT_ID";
        fbIdBanner = "YOUR_PLACEMENT_ID";
        fbIdMedium = "YOUR_PLACEMENT_ID";
        fbIdNative = "YOUR_PLACEMENT_ID";
        admobIdAppID = "admobIdAppID";
        admobIdInter = "admobIdInter";
        admobIdBanner = "admobIdBanner";
        admobIdNative = "admobIdNative";
    }

    /**
     * Every argument is stored as given, so a null or non-numeric clicks or imps only shows up
     * later, when the getters turn it into "0".
     */
    public FbAdInfoModel(String clicks, String imps, String fbIdInter, String fbIdBanner, String fbIdMedium, String fbIdNative, String admobIdAppID, String admobIdInter, String admobIdBanner, String admobIdNative) {
        this.clicks = clicks;
        this.imps = imps;
        this.fbIdInter = fbIdInter;
        this.fbIdBanner = fbIdBanner;
        this.fbIdMedium = fbIdMedium;
        this.fbIdNative = fbIdNative;
        this.admobIdAppID = admobIdAppID;
        this.admobIdInter = admobIdInter;
        this.admobIdBanner = admobIdBanner;
        this.admobIdNative = admobIdNative;


    }

    @Override
    public String toString() {
        return "FbAdInfoModel [waitingTime=" + clicks + ", imps=" + imps + ", fbIdInter=" + fbIdInter + ", fbIdBanner=" + fbIdBanner + ", fbIdMedium=" + fbIdMedium + ", fbIdNative=" + fbIdNative + ", admobIdAppID=" + admobIdAppID + ", admobIdInter=" + admobIdInter + ", admobIdBanner=" + admobIdBanner + ", admobIdNative=" + admobIdNative + "]";
    }

    /**
     * "12" returns "12". "", "12.5" or null throws NumberFormatException, prints a stack trace and
     * returns "0".
     */
    public String getClicks() {
        long clickCount = 0L;
        try {
            clickCount = Long.parseLong(clicks);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "" + clickCount;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    /**
     * Follows the same parse-or-zero rule as getClicks; for example "+7" parses to 7 and comes
     * back as "7", without the sign.
     */
    public String getImps() {
        long impCount = 0L;
        try {
            impCount = Long.parseLong(imps);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "" + impCount;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    /**
     * The ID getters return the stored string unchanged, including placeholders or null.
     */
    public String getFbIdInter() {
        return fbIdInter;
    }

    public void setFbIdInter(String fbIdInter) {
        this.fbIdInter = fbIdInter;
    }

    public String getFbIdBanner() {
        return fbIdBanner;
    }

    public void setFbIdBanner(String fbIdBanner) {
        this.fbIdBanner = fbIdBanner;
    }

    public String getFbIdMedium() {
        return fbIdMedium;
    }

    public void setFbIdMedium(String fbIdMedium) {
        this.fbIdMedium = fbIdMedium;
    }

    public String getFbIdNative() {
        return fbIdNative;
    }

    public void setFbIdNative(String fbIdNative) {
        this.fbIdNative = fbIdNative;
    }

    public String getAdmobIdAppID() {
        return admobIdAppID;
    }

    public void setAdmobIdAppID(String admobIdAppID) {
        this.admobIdAppID = admobIdAppID;
    }

    public String getAdmobIdInter() {
        return admobIdInter;
    }

    public void setAdmobIdInter(String admobIdInter) {
        this.admobIdInter = admobIdInter;
    }

    public String getAdmobIdBanner() {
        return admobIdBanner;
    }

    public void setAdmobIdBanner(String admobIdBanner) {
        this.admobIdBanner = admobIdBanner;
    }

    public String getAdmobIdNative() {
        return admobIdNative;
    }

    public void setAdmobIdNative(String admobIdNative) {
        this.admobIdNative = admobIdNative;
    }
}
