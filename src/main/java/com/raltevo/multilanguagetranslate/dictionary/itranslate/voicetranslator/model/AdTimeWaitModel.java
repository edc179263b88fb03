/*
 * Stores an ad waiting time as text and hands it back checked. The getter parses the stored string
 * as a long and falls back to Constants.defalutAdTime when parsing fails.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.model;

import com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator.Constants;

public class AdTimeWaitModel {
    /**
     * Starts as "0", which parses cleanly, so a no-arg instance reports "0" rather than the
     * default.
     */
    String waitingTime = "0";

    public AdTimeWaitModel() {
    }

    public AdTimeWaitModel(String waitingTime) {
        this.waitingTime = waitingTime;

    }

    @Override
    public String toString() {
        return "AdTimeWaitModel [waitingTime=" + waitingTime +  "]";
    }

    /**
     * Stored "30" returns "30". Values such as "abc", "3.5" or null throw NumberFormatException,
     * print a stack trace and return the default, so the result is always a numeric string.
     */
    public String getWaitingTime() {
        long defalutTime = Constants.defalutAdTime;
        try{
            defalutTime = Long.parseLong(waitingTime);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return ""+defalutTime;
    }

    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }


}
