// Stand-in for the ad service's request: no ad network can be had here, so no ad ever loads.
package com.google.android.gms.ads;

/**
 * Unlike the real AdRequest, this one holds no targeting and offers no getters.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
