/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): never loads an ad and shows nothing. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void show() {
    }

    public void destroy() {
    }
}
