package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

/**
 * Shared string keys and flags. Each ad ID constant below holds its own name as text, not an ad
 * unit ID.
 */
public class Constants {

   /**
    * Compile-time constant, so branches that test it are fixed when the code is built.
    */
   public static final boolean FirebaseDBGetSet = true;

   public static final String CATEGORY = "CATEGORY";
   public static final String PHRASES = "Phrases";
   public static final String DICT_RESULT = "DICT_RESULT";
   public static final String QUIZ = "Quiz";
   public static final String PREMIUM = "PREMIUM";
   public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
   public static final String DICTIONARY = "Dictionary";
   public static final String TRANSLATE = "Translate";
   public static final String THESAURUS = "Thesaurus";
   public static final String SHARE = "SHARE";
   public static final String FEEDBACK = "FEEDBACK";
   public static final String PRIVACY = "PRIVACY";
   public static final String MORE_APPS = "MORE_APPS";

   public static final String RATE = "RATE";
   /**
    * Mutable, unlike the constants around it. Any class can overwrite it at runtime.
    */
   public static long defalutAdTime = 15000;

   public static final String admobIdAppID = "admobIdAppID";
   public static final String admobIdBanner = "admobIdBanner";
   public static final String admobIdInter = "admobIdInter";
   public static final String admobIdNative = "admobIdNative";
   public static final String fbIdBanner = "fbIdBanner";
   public static final String fbIdInter = "fbIdInter";
   public static final String fbIdMedium = "fbIdMedium";
   public static final String fbIdNative = "fbIdNative";
}
