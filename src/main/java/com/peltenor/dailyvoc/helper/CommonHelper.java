/*
 * Reads and writes SharedPreferences for one Context and capitalises strings. Most instance
 * methods use the preference file named after the package, but the two-argument getprefString
 * reads a file named "ielts", so it does not see values written by setPrefString. The static
 * setStringPref and getStringPref go through MyApp.getInstance() and the same package-named file,
 * so no helper instance is needed for them. Every write calls commit, which writes synchronously.
 */
package com.peltenor.dailyvoc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltenor.dailyvoc.MyApp;

public class CommonHelper {
    private Context context;
	/**
	 * pref and editor are static, so every instance shares them, and each method reassigns them
	 * before use; no value carries over between calls.
	 */
	private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public CommonHelper(Context mContext) {
        this.context = mContext;
    }
    /**
     * Lowercases the whole string, then uppercases the first character, so "hELLO" becomes
     * "Hello". A null input throws in toLowerCase and returns "". An empty string lowercases to
     * "", setCharAt(0) then throws, and "" is returned.
     */
    public static String firstUpperCase(String str) {
        String firstLetter = "";
        try {
            firstLetter = str.toLowerCase();
            StringBuilder sb = new StringBuilder(firstLetter);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            firstLetter = sb.toString();
        } catch (NullPointerException e) {
            return firstLetter;
        } catch (Exception e) {
            return firstLetter;
        }
        return firstLetter;
    }

    public void setLongPref(String key, Long value) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putLong(key, value);
        // commit blocks until the value is written; its boolean result is ignored.
        editor.commit();
    }

    public Long getLongPref(String key) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, and the value is boxed into a Long.
        return pref.getLong(key, 0);
    }
    
    public String getprefString(String key, String defaultValue) {
        // Reads the "ielts" file rather than the package-named file used by the other instance
        // getters.
        pref = context.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }
    
    public static void setStringPref(String key, String value) {
        // Uses the object returned by MyApp.getInstance() instead of the stored context, but the
        // same package-named file, so the instance getters can read these values.
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPref(String key, String defaultValue) {
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }
    
    public void setIntPref(String key, int value) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntPref(String key) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Missing keys read as 0; the overload below lets the caller choose the default.
        return pref.getInt(key, 0);
    }
    
    public int getIntPref(String key, int defaultInt) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return pref.getInt(key, defaultInt);
    }

    public void setBoolPref(String key, boolean value) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolPref(String key) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Missing keys read as false.
        return pref.getBoolean(key, false);
    }
    public boolean getBoolPref(String key, boolean defaultValue) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        return  pref.getBoolean(key, defaultValue);
    }


    public void setPrefString(String key, String value) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getprefString(String key) {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        // Returns null when the key is absent in the package-named file.
        return pref.getString(key, null);
    }

    /**
     * Removes every key in the package-named file, including those written by setStringPref. The
     * "ielts" file is left untouched.
     */
    public void clearPreference() {
        pref = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

}
