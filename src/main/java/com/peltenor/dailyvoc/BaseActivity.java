/*
 * Base activity for the app's screens. On creation it builds an ad request, and its ad listener
 * records when an ad click takes the user out of the app. Small flags and numbers go into one
 * private preferences file, "ilvoc", through setters that reopen the file and commit at once.
 * onResume and onPause report the activity's visibility to MyApp. It also has helpers to open
 * store pages, check Wi-Fi, prepare a storage folder and test whether a service is running.
 */
package com.peltenor.dailyvoc;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

@SuppressLint("HandlerLeak")
public class BaseActivity extends AppCompatActivity {
	/**
	 * Static, so all instances share them; every preference method reassigns both before use, and
	 * they hold nothing between calls.
	 */
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	protected AdRequest adRequest;
	public static final Long TIME_AD = 4000L;
    /**
     * Time in epoch milliseconds of the last ad click that left the app; 0 means no such click,
     * and onAdClosed tests for that.
     */
    private Long timeClikAd = 0L;

	protected int old_rand = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //device test
        adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
                .build();
	}

    /**
     * The market scheme is tried first, and an ActivityNotFoundException from it falls back to the
     * web page. The "rated" flag is set after either path, whether or not the user rates.
     */
    public void rateApp() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        setBoolPreference("rated", true);
    }

    public void setBoolPreference(String key, boolean value) {
        pref = getSharedPreferences("ilvoc", MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns only after the file is stored.
        editor.commit();
    }

    public AdListener adln = new MyAdListener();

    public class MyAdListener extends AdListener{

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            timeClikAd = System.currentTimeMillis();
            super.onAdLeftApplication();

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            try{
                Long now = System.currentTimeMillis();
                // user stayed away long enough after clicking the ad: remember it for 5 minutes
                if(timeClikAd != 0 && now - timeClikAd > TIME_AD){
                    // The stored value is a deadline, not the click time. A click at 10,000 and a
                    // close at 15,000 differ by 5,000, which is more than TIME_AD (4,000), so
                    // 315,000 is stored.
                    setPreference("lastclickad", now + 300000L);
                }
            }catch(Exception e){

            }
            super.onAdClosed();
        }


    }

    public void myApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
        }
    }

    public void setPreference(String key, Long value) {
		pref = getSharedPreferences("ilvoc", MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	public Long getCPreference(String key) {

		pref = getSharedPreferences("ilvoc", MODE_PRIVATE);
		// A key that was never written reads as 0.
		return pref.getLong(key, 0);
	}
	
	
	public void setIntPreference(String key, int value) {
		pref = getSharedPreferences("ilvoc", MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public boolean isWifi() {
		// Any exception from the lookup yields false instead of reaching the caller.
		try {
			ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			return connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Uses the app's external files folder when storage is mounted, otherwise the given context's
	 * internal files folder. It returns that base folder, not the "images" subfolder.
	 */
	public File getFileDir(Context serviceContext) {
		File mediaFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			mediaFile = getExternalFilesDir(null);
			mediaFile.mkdir();
		}
		else
			mediaFile = serviceContext.getFilesDir();

		File images = new File(mediaFile, "images");
		// "ocoder_thumb" is made only in the same pass that first makes "images".
		if (!images.exists()) {
			images.mkdir();
			File lbThumb = new File(mediaFile, "ocoder_thumb");
			lbThumb.mkdir();
		}
		return mediaFile;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MyApp.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApp.activityPaused();
	}

	protected boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, and the match is on the full class
		// name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}


}
