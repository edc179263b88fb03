// Stand-in for Facebook Audience Network's Ad (com.facebook.android:audience-network-sdk): what every
// ad object shares here.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
