// Stand-in for the ad networks' servers (Google and Facebook ads are not available here): an ad
// request is answered on the main thread, with an ad while the device is online, else with a failure.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class StandInNetwork {
    private StandInNetwork() {
    }

    public static void request(Context context, final Runnable loaded, final Runnable failed) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                (online ? loaded : failed).run();
            }
        });
    }
}
