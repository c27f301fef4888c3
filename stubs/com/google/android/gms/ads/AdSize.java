/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): never loads an ad and shows nothing. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
