/*
 * Activity-bound utilities: custom toasts, connectivity and Wi-Fi checks, ad and popup gating,
 * SharedPreferences access, Play Store navigation, storage and bitmap checks, a server call that
 * syncs likes, and pressed-state icons. Instance members work through the Activity in tsActivity,
 * which setActivity can replace, so that Activity must still be usable when a method runs.
 * Preferences are split across two files: long, int, boolean and the static string values live in
 * the package-named file, while setPrefString and getprefString use "ielts". isShowPopup combines
 * connectivity, AppConfig.isPro and a stored timestamp.
 */
package com.peltenor.dailyvoc.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.peltenor.dailyvoc.MyApp;
import com.peltenor.dailyvoc.R;
import com.peltenor.dailyvoc.adapter.LessonDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TrungstormsixHelper {
    /**
     * The Activity behind every non-static method here: inflation, system services, preferences
     * and startActivity.
     */
    private Activity tsActivity;
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    
    public TrungstormsixHelper(Activity mActivity) {
        this.tsActivity = mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.tsActivity = mActivity;
    }

    /**
     * Inflates R.layout.toast, puts the message into its R.id.text view and shows it long and
     * horizontally centred. Because the toast is built from the application context, it can
     * outlive the Activity.
     */
    public void toast(String message) {
        // Inflate the Layout
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Uses the same layout as toast(String), but with a short duration and the default Toast
     * gravity.
     */
    public void shortToast(String message){
        // Inflate the Layout
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
    /**
     * The Integer is unboxed and passed to setText(int), so it must be a string resource id; a
     * null argument throws on unboxing.
     */
    public void toast(Integer message) {
        // Inflate the Layout
        LayoutInflater inflater = tsActivity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message.intValue());
        Toast toast = new Toast(tsActivity.getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    
    /**
     * Returns true only if an active network exists and reports connected. Any exception from the
     * service lookup is logged and yields false.
     */
    public boolean isInternetConnected() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }

        } catch (Exception e) {
            Log.v("error",e.toString());
            return false;
        } 
        return false;
    }
    
    /**
     * Static variant for callers that have a Context but no helper instance. The logic matches the
     * instance method.
     */
    public static boolean isInternetConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }

        } catch (Exception e) {
            Log.v("error",e.toString());
            return false;
        } 
        return false;
    }
    
    /**
     * The popup is allowed once the current time reaches the stored PREF_SHOWAD value. For
     * example, stored 1000 and now 999 gives false, while now 1000 gives true. A missing key reads
     * as 0, so the first check passes whenever the device is online.
     */
    public boolean isShowPopup(){
        if(isInternetConnected()&& !AppConfig.isPro) {
            Long currentTime = System.currentTimeMillis();
            Long latestShow   = getLongPref(AppConfig.PREF_SHOWAD);
            return currentTime >= latestShow;
        }
        return false;
    }
    
    /**
     * Unlike isShowPopup, this ignores the stored timestamp.
     */
    public boolean isShowAd() {
        return (isInternetConnected() && !AppConfig.isPro);
    }

    /**
     * Every exception is swallowed. A null value throws on unboxing in putLong, so the write is
     * skipped and the old value stays.
     */
    public void setLongPref(String key, Long value) {
        try{
            pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                    Context.MODE_PRIVATE);
            editor = pref.edit();
            editor.putLong(key, value);
            editor.commit();
        }catch (Exception e){

        }

    }

    public Long getLongPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        // A missing key reads as 0, which isShowPopup treats as already past.
        return pref.getLong(key, 0);
    }

    public void setIntPref(String key, int value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }

    public int getIntPref(String key, int defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }
    
    public void setBoolPref(String key, boolean value) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolPref(String key) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }
    
    public boolean getBoolPref(String key, boolean defaultValue) {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * Writes to the "ielts" file, which is also what both getprefString overloads read. The
     * package-named getters do not see these values.
     */
    public void setPrefString(String key, String value) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getprefString(String key) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        return pref.getString(key, null);
    }
    
    public String getprefString(String key, String defaultValue) {
        pref = tsActivity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }
    
    /**
     * Static writer that uses MyApp.getInstance() and the package-named file, the same file the
     * instance long, int and boolean methods use.
     */
    public static void setStringPref(String key, String value) {
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPref(String key, String defaultValue) {
        pref = MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }
    
    /**
     * Clears only the package-named file; keys in "ielts", such as key_startapp, survive.
     */
    public void clearPreference() {
        pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
                Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }
    
    
    /**
     * Unlike CommonHelper.firstUpperCase, the rest of the string is kept as is, so "hELLO" becomes
     * "HELLO". A null input throws in the StringBuilder constructor and an empty input throws in
     * charAt(0); both cases return "".
     */
    public static String firstUpperCase(String str) {
        String firstLetter = "";
        try {
            StringBuilder sb = new StringBuilder(str);
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            firstLetter = sb.toString();
        } catch (NullPointerException e) {
            return firstLetter;
        } catch (Exception e) {
            return firstLetter;
        }
        return firstLetter;
    }
    
    public void otherApps() {
        try {
            // The market: scheme opens a store app if one handles it. When none does,
            // ActivityNotFoundException sends the user to the web URL instead.
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Developer")));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri .parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
       
        }
    }

    /**
     * Reads key_startapp from the "ielts" file. Falls back to AppConfig.KEY_STARTAPP when it is
     * null or empty.
     */
    public String getKeyStartApp(){
        String keyStartApp = getprefString("key_startapp");
        if(keyStartApp == null || keyStartApp.isEmpty()){
            return AppConfig.KEY_STARTAPP;
        }
        return keyStartApp;
    }

    /**
     * An app counts as installed when it has a launch intent. In that case it is opened directly;
     * otherwise its store page opens, with the same market-then-web fallback as rateUs.
     */
    public void gotoApp(String appname) {
        if (!isAppInstalled(appname)) {
            try {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname)));
            } catch (ActivityNotFoundException anfe) {
                tsActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri .parse("http://play.google.com/store/apps/details?id=" + appname)));

            }
        } else {
            Intent appIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(appname);
            tsActivity.startActivity(appIntent);
        }
    }
    public void rateUs(String appname) {
        try {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname)));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri .parse("http://play.google.com/store/apps/details?id=" + appname))); 
       
        }
    }
    /**
     * The dialog's positive button opens this app's store page through rate(), and the negative
     * button finishes tsActivity. Dismissing the dialog any other way leaves the Activity open.
     */
    public void rateUsFinish(String appname) {
        new AlertDialog.Builder(tsActivity,AlertDialog.THEME_HOLO_LIGHT)
        .setTitle(R.string.rate_5_stars_title).setIcon(R.mipmap.ic_launcher)
        .setMessage(R.string.rate_5_stars_content).setPositiveButton(R.string.rate_5_stars_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                rate();
            }
        }).setNegativeButton(R.string.rate_5_stars_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tsActivity.finish();
            }
        }).show();
    }
    
    public void rate(){
        try {
            // Builds the store link from the package of tsActivity, so it always points at this
            // app.
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + tsActivity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            tsActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri .parse("http://play.google.com/store/apps/details?id=" + tsActivity.getPackageName())));
        }
    }
    
    public boolean isAppInstalled(String appname) {
        // Packages without a launcher activity return a null intent, so they are reported as not
        // installed.
        Intent appIntent = tsActivity.getPackageManager().getLaunchIntentForPackage(appname);
        if (appIntent == null) {
            return false;
        } else {
            return true;
        }
    }
    
    
    /**
     * Get file directer
     * @param mContext
     * @return
     */
    public static String getFileDir(Context mContext) {
        String state = null;
        File dir;
        // A null context returns null before the storage state is queried.
        if (mContext == null) {
            return null;
        }
        state = Environment.getExternalStorageState();
        // If external storage is mounted, the app-specific external files directory is used;
        // otherwise the internal files directory is used.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            dir = mContext.getExternalFilesDir(null);
        } else {
            dir = mContext.getFilesDir();
        }
        return dir.toString();
    }

    /**
     * Check image chua load xong
     * @param src
     * @return
     */
    public static Bitmap checkImage(File src) {
        // Decodes the file as a bitmap to check that it is complete. If decoding yields null, the
        // file is deleted and null is returned. If opening or closing the stream throws an
        // IOException, null is returned without deleting the file.
        FileInputStream streamIn = null;
        Bitmap bmp = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPurgeable = true;
            streamIn = new FileInputStream(src);
            bmp = BitmapFactory.decodeStream(streamIn, null, opt);
            streamIn.close();
            if (bmp == null) {
                src.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bmp;
    }

    /**
     * True only when the Wi-Fi network info reports connected. A null info object throws inside
     * the try and yields false.
     */
    public boolean isWifi() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) tsActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfoWifi = connMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfoWifi.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Đồng bộ like lên server cho user
     * @param activity
     * @param id
     * @param like
     * @param datasource
     */
    public static void syncLike(final Activity activity,final long id, final int like,final LessonDataSource datasource){
        // Sends type "_like", the id and the like value to SERVER_LINK asynchronously through Ion.
        // The callback acts only on HTTP 200, reads the "liked" count from the JSON body and, only
        // when like is 1, stores it with datasource.updateNumbLike(id, latestLike, true). Other
        // like values still reach the server, but the local count is not changed. Network errors
        // and non-200 responses are ignored, and JSON errors are only printed.
        Ion.with(activity)
                .load(AppConfig.SERVER_LINK)
                        .setBodyParameter("type", "_like")
                        .setBodyParameter("id", Long.toString(id))
                        .setBodyParameter("like", Integer.toString(like))
                        .asString()
                        .withResponse()
                        .setCallback(new FutureCallback<Response<String>>() {
                            @Override
                            public void onCompleted(Exception e, Response<String> result) {
                                if (result != null && result.getHeaders().code() == 200) {
                                    String json = result.getResult();
                                    try {
                                        JSONObject jObj = new JSONObject(json);
                                        int latestLike =  jObj.getInt("liked");
                                        if(like ==1){
                                            datasource.updateNumbLike(id,latestLike,true);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * The pressed state is drawn in R.color.accent and the normal state in the given color.
     * clone() carries over the size in dp and the 1dp contour. The empty state set matches every
     * state, so it must be added after the pressed one, or the pressed icon would never be chosen.
     */
    public StateListDrawable createIcon(IIcon Icon, int size, int color){
        IconicsDrawable drawablePressed = new IconicsDrawable(tsActivity, Icon).sizeDp(size).color(tsActivity.getResources().getColor(R.color.accent)).contourWidthDp(1);
        IconicsDrawable drawableNormal = drawablePressed.clone().color(color);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        states.addState(new int[]{}, drawableNormal);
        return states;
    }
}
