package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import android.support.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    private static MyApplication myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // getStr depends on this assignment. A call before onCreate runs throws
        // NullPointerException.
        myApp = this;
    }
    public static String getStr(int resID){
        return myApp.getString(resID);
    }
}
