/*
 * Reads and writes the background choice and the PIN switch, and reads the vibrate switch, each
 * under its own key in the Constant.SHARE_PREFERENCE file. Every setter calls commit, so the next
 * getter call already reads the new value. The defaults are background type 0, an empty image
 * string, PIN off and vibrate on.
 */
package apps.brigade.parallaxscreenlock.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings, all in the Constant.SHARE_PREFERENCE file.
 */
public class PreferenceData {

    private static final String BG_TYPE = "bg_type";
    private static final String BG_IMAGE = "bg_image";
    private static final String PIN_ACTIVE = "pin_active";
    private static final String VIBRATE = "vibrate";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    /** 0: the default background, 1: a built-in one, 2: an image file. */
    public static int getBgType(Context context) {
        return preferences(context).getInt(BG_TYPE, 0);
    }

    public static void setBgType(Context context, int type) {
        preferences(context).edit().putInt(BG_TYPE, type).commit();
    }

    /** For type 1 the index into Constant.bgimages as text, for type 2 the file path. */
    public static String getBgImage(Context context) {
        // The empty default means no image has ever been chosen.
        return preferences(context).getString(BG_IMAGE, "");
    }

    public static void setBgImage(Context context, String image) {
        preferences(context).edit().putString(BG_IMAGE, image).commit();
    }

    public static boolean getPinActive(Context context) {
        return preferences(context).getBoolean(PIN_ACTIVE, false);
    }

    /**
     * Stores only whether the PIN is required; the four digits are kept under
     * Constant.KEYPAD_PASSWORD.
     */
    public static void setPin(Context context, boolean active) {
        preferences(context).edit().putBoolean(PIN_ACTIVE, active).commit();
    }

    public static boolean getVibrate(Context context) {
        return preferences(context).getBoolean(VIBRATE, true);
    }
}
