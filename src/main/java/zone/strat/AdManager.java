/*
 * Loads ads from two networks: banners are added to a given container and loaded at once, while
 * interstitials are loaded into static fields for other code to show.
 */
package zone.strat;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The ads of the app's screens, one of each kind at a time.
 */
public class AdManager {
    public static String admobSecondaryUnitId = "ca-app-pub-0000000000000000/0000000000";
    public static String bannerPlacementIdAlt = "YOUR_PLACEMENT_ID";
    public static InterstitialAd interstitialAd;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    public static com.facebook.ads.AdView fbBannerAd;

    public static void loadAdMobBanner(Activity activity, RelativeLayout container) {
        // A new AdView is made and added on each call and is not kept, so calling twice puts two
        // banners in the container.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAdMobInterstitial(Context context, String unitId) {
        // Each load replaces the static reference, dropping any interstitial loaded before.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadFacebookInterstitial(Context context, String placementId) {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(context, placementId);
        fbInterstitialAd.loadAd();
    }

    public static void loadFacebookBanner(Activity activity, RelativeLayout container) {
        // The new banner replaces fbBannerAd, but an earlier one stays in whatever container it
        // was added to.
        fbBannerAd = new com.facebook.ads.AdView(activity, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(fbBannerAd);
        fbBannerAd.loadAd();
    }
}
