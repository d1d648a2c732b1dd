// Stand-in for Facebook Audience Network's banner (the ad SDK is not available here): a plain view
// that shows a banner text once its request is answered by the stand-in network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.StandInNetwork;

public class AdView extends TextView implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(59, 89, 152));
        setTextColor(Color.WHITE);
        setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void loadAd() {
        StandInNetwork.request(getContext(), new Runnable() {
            @Override
            public void run() {
                setText("Facebook banner " + placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setText("");
            }
        });
    }
}
