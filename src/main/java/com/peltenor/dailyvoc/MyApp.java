package com.peltenor.dailyvoc;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The application: gives the helpers its context and the analytics tracker, and knows whether a
 * screen of the app is visible (BaseActivity reports its resumes and pauses here).
 */
public class MyApp extends Application {
	private static MyApp instance;
	private static boolean activityVisible;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static GoogleAnalytics analytics() {
		return GoogleAnalytics.getInstance(instance);
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
