// Stand-in for the ad service's banner sizes: no ad network can be had here.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
