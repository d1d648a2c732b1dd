/*
 * Central constants for the app: server endpoints for the API, sync, image and audio folders, ad
 * network keys, the preference key for the popup timestamp, and a few static flags. The helpers
 * read these fields directly; most are final, but KEY_APP_NEXT, KEY_STARTAPP, splash_showed and
 * adratePercental can be reassigned at run time.
 */
package com.peltenor.dailyvoc.helper;

public class AppConfig {
    public static final String SERVER_LINK = "http://learnhost.example/apipicvoc";
    public static final String SERVER_SYNC = "http://learnhost.example/apiv1/api/picvoc/cats";
    public static final String SERVER_IMAGE_FOLDER = "http://api.learnhost.example/image/picvoc/";
    public static final String SERVER_AUDIO_FOLDER = "http://api.learnhost.example/audio/picvoc/";

    public static final String BASE_HOST = "http://learnhost.example";
    /**
     * Not final; TrungstormsixHelper.getKeyStartApp returns KEY_STARTAPP whenever the "ielts"
     * preference key_startapp is null or empty.
     */
    public static String KEY_APP_NEXT = "YOUR_APPNEXT_KEY";
    public static String KEY_STARTAPP = "YOUR_STARTAPP_ID";

    public static final String KEY_ADMOB_POPUP = "YOUR_ADMOB_POPUP_ID";
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
    public static final String KEY_FACE_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static final String KEY_FIREBASE_BANNER = "YOUR_FIREBASE_BANNER_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_ADMOB_FACEBOOK_BANNER_ID";

    public static final String KEY_FACEBOOK_POPUP = "YOUR_FACEBOOK_POPUP_PLACEMENT_ID";
    public static final String KEY_FACE_POPUP_DICTIONARY_GLOBE_TEST = "YOUR_FACEBOOK_DICTIONARY_TEST_PLACEMENT_ID";
    public static final String KEY_FACE_POPUP_DICTIONARY_GLOBE_VOC = "YOUR_FACEBOOK_DICTIONARY_VOC_PLACEMENT_ID";

    /**
     * Preference key whose long value, in epoch milliseconds, isShowPopup compares against
     * System.currentTimeMillis().
     */
    public static final String PREF_SHOWAD = "lastclickad";
    /**
     * With isPro false, isShowAd depends only on connectivity, and isShowPopup depends on
     * connectivity plus the stored timestamp.
     */
    public static final Boolean isPro = false;
    public static int splash_showed = 0;
    public static int adratePercental = 25;
}
