/*
 * Runs as a sticky background service that keeps a single repeating timer alive, although the
 * scheduled task body is empty. On destruction it cancels the timer and notification id 1. Two
 * helpers write and read long values in a private preference file named after the package.
 */
package com.peltenor.dailyvoc.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadListeningService extends Service {

	NotificationManager mNotificationManager;
	boolean isNoted = false;
	Timer timer;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling first keeps repeated start commands from stacking several timers.
		if (timer != null) timer.cancel();
		timer = new Timer();
		// The first run comes after 1000 * 20 ms = 20 s, then every 1000 * 60 * 20 = 1,200,000 ms,
		// which is 20 minutes.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1000 * 20, 1000 * 60 * 20);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) timer.cancel();
		if (mNotificationManager != null) {
			mNotificationManager.cancel(1);
		}
	}

	public void setLongPref(String key, Long value) {
		String pkgName = getPackageName();
		SharedPreferences settings = getSharedPreferences(pkgName, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	public Long getLongPref(String key) {
		String pkgName = getPackageName();
		SharedPreferences settings = getSharedPreferences(pkgName, MODE_PRIVATE);
		// Returns 0 when the key has never been stored.
		return settings.getLong(key, 0);
	}
}
