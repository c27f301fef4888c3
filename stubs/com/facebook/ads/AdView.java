/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): never loads an ad and shows nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        // An ad that never loads takes no room.
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
