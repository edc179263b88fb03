// Stand-in for Facebook Audience Network's AdSize (com.facebook.android:audience-network-sdk): the
// banner heights the app asks for, in dp (width -1 fills the parent).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(-1, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
