/*
 * Values and helpers that several screens share: the preferences file name, the PIN key, the
 * built-in background drawables, a connectivity check and an interstitial ad load.
 */
package apps.brigade.parallaxscreenlock.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apps.brigade.parallaxscreenlock.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Names and helpers shared by every screen.
 */
public class Constant {

    /** The one preferences file of the app. */
    public static final String SHARE_PREFERENCE = "parallax_screen_lock";
    /** Key of the four-digit PIN that Setting_Keyboard saves. */
    public static final String KEYPAD_PASSWORD = "keypad_password";
    /** The built-in backgrounds; a saved type 1 background is an index into this array. */
    public static final int[] bgimages = {R.drawable.wp_1, R.drawable.wp_2, R.drawable.wp_3,
            R.drawable.wp_4};

    /**
     * Gives true only when the system reports an active network that is connected. No active
     * network gives null info and so false, and ChangeBackgroundTest expects the ad area hidden in
     * that case.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void requestNewInterstitial(Context context, String packageName,
                                              InterstitialAd interstitialAd) {
        // Builds a request with no options and starts loading. The outcome arrives through the
        // ad's listener, not from this call.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
