// Stand-in for Facebook Audience Network's interstitial (the ad SDK is not available here): a load is
// answered by the stand-in network, and show() reports the ad as displayed.
package com.facebook.ads;

import android.content.Context;

import com.google.android.gms.ads.StandInNetwork;

public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInNetwork.request(context, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, AdError.NETWORK_ERROR);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
