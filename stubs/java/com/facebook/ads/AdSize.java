// Stand-in for Facebook Audience Network's AdSize (the ad SDK is not available here).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
