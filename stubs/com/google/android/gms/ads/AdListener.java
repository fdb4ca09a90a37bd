// Stand-in for the ad service's listener: no ad network can be had here, so no ad ever loads.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
