/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): never loads an ad and shows nothing. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
