// Stand-in for Facebook's app events (not available here): it logs the app's activation.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.v("AppEventsLogger", "activate " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.v("AppEventsLogger", "deactivate " + context.getPackageName());
    }
}
