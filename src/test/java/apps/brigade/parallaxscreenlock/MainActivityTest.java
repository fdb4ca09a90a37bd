/*
 * Robolectric tests of the lock screen activity MainActivity. Each builds it with setup (create,
 * start, resume, visible) and drives it through its static pager, broadcasts, the phone state
 * listener, touch events, keys and sensor events. The helpers idle the main looper so posted work
 * and receivers run, and read an ImageView's drawable back as the resource id it came from.
 * MainActivity.index, MyApplication's flags and SliderClass.receiver are static and outlive one
 * activity, so the unlock test compares index with its value from before it started.
 */
package apps.brigade.parallaxscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony =
            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper; broadcasts and telephony callbacks are delivered
     * there, so assertions come after an idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Calls onKeyDown directly; true means the activity consumed the key.
     */
    private static boolean keyDown(MainActivity activity, int code) {
        return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void opensOnTheSliderAndSwallowsKeys() {
        MainActivity activity = start();
        assertEquals(2, MainActivity.myPager.getAdapter().getCount());
        assertTrue(((MainActivity.MyPagerAdapter) MainActivity.myPager.getAdapter()).views.get(0)
                instanceof SliderClass);
        assertTrue(keyDown(activity, KeyEvent.KEYCODE_BACK));
        assertTrue(keyDown(activity, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(activity.isFinishing());
        int lockFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // Masking keeps only the two lock flags, so other window flags don't affect the
        // comparison.
        assertEquals(lockFlags, activity.getWindow().getAttributes().flags & lockFlags);
    }

    @Test
    public void showsTheSavedBackground() throws Exception {
        // An unknown type such as 7 falls back to the first built-in drawable, wp_1.
        PreferenceData.setBgType(context, 7);
        assertEquals(R.drawable.wp_1, shown(start().backGround));
        PreferenceData.setBgType(context, 1);
        PreferenceData.setBgImage(context, "2");
        // Type 1 reads the image string as an index, so "2" shows bgimages[2].
        assertEquals(Constant.bgimages[2], shown(start().backGround));

        PreferenceData.setBgType(context, 2);
        // Type 2 reads the string as a file path; the project's own wp_3.png serves as that file.
        PreferenceData.setBgImage(context, new File("src/main/res/drawable/wp_3.png").getAbsolutePath());
        ImageView background = start().backGround;
        // The file's picture replaces wp_1 only some time after start, so this waits up to 100 ×
        // 50 ms, idling the looper each time.
        for (int i = 0; i < 100 && shown(background) == R.drawable.wp_1; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotEquals(R.drawable.wp_1, shown(background));
    }

    /**
     * Builds a SignalStrength whose GSM part has the given RSSI in dBm and its other two fields 0,
     * leaving every other cell type at its defaults.
     */
    private static SignalStrength gsm(int rssi) {
        return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, 0),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                new CellSignalStrengthLte(), new CellSignalStrengthNr());
    }

    /**
     * Sends a battery broadcast with only level and plug state; plugged 0 means on battery,
     * BATTERY_PLUGGED_AC a charger.
     */
    private static void battery(int level, int plugged) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    @Test
    public void showsTheStatusIndicators() {
        // Operator name and Wi-Fi off are set before the activity is built, so its start already
        // sees them.
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("Carrier", activity.networkName.getText().toString());
        assertEquals(View.GONE, activity.wifiConnection.getVisibility());

        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("50%", activity.batteryPercent.getText().toString());
        assertEquals(R.drawable.icon_lock_battery_50, shown(activity.battery));
        assertEquals(View.VISIBLE, activity.plugged.getVisibility());

        // -73 dBm gives three bars; bandEdgesOfBatteryAndSignal checks the edges of each band.
        shadowOf(telephony).setSignalStrength(gsm(-73));
        idle();
        assertEquals(R.drawable.carrier_signal_3, shown(activity.carrierStrength));

        // Called directly on the listener; a connected UMTS link is labelled "3G".
        activity.phoneStateListener.onDataConnectionStateChanged(
                TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("3G", activity.dataType.getText().toString());
        assertEquals(View.VISIBLE, activity.dataType.getVisibility());

        // A destroyed lock screen no longer hears signal changes.
        controller.pause().stop().destroy();
        shadowOf(telephony).setSignalStrength(gsm(-111));
        idle();
        assertEquals(R.drawable.carrier_signal_3, shown(activity.carrierStrength));
    }

    @Test
    public void bandEdgesOfBatteryAndSignal() {
        MainActivity activity = start();
        // Pairs of {level, icon}: 11 still shows the alert icon and 12 the 20 icon, 91 the 90 icon
        // and 92 the 100 icon. 101 lies past 100 and keeps the 100 icon.
        int[][] levels = {{11, R.drawable.icon_lock_battery_alert}, {12, R.drawable.icon_lock_battery_20},
                {91, R.drawable.icon_lock_battery_90}, {92, R.drawable.icon_lock_battery_100},
                {101, R.drawable.icon_lock_battery_100}};
        for (int[] level : levels) {
            battery(level[0], 0);
            assertEquals("level " + level[0], level[1], shown(activity.battery));
        }
        assertEquals(View.GONE, activity.plugged.getVisibility());
        // Neither 0 nor -1 counts as plugged in; only AC, in the test above, showed the indicator.
        battery(50, -1);
        assertEquals(View.GONE, activity.plugged.getVisibility());

        // RSSI edges: -69 gives four bars but -71 three, and -109 still one bar but -111 none.
        int[][] signals = {{-69, R.drawable.carrier_signal_4}, {-71, R.drawable.carrier_signal_3},
                {-109, R.drawable.carrier_signal_1}, {-111, R.drawable.carrier_signal_0}};
        for (int[] signal : signals) {
            activity.phoneStateListener.onSignalStrengthsChanged(gsm(signal[0]));
            assertEquals("rssi " + signal[0], signal[1], shown(activity.carrierStrength));
        }

        // A disconnected GPRS link hides the label and keeps its space (INVISIBLE). A disconnected
        // LTE link still shows "LTE", so the label depends on the network type as well as the
        // state.
        activity.phoneStateListener.onDataConnectionStateChanged(
                TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals(View.INVISIBLE, activity.dataType.getVisibility());
        activity.phoneStateListener.onDataConnectionStateChanged(
                TelephonyManager.DATA_DISCONNECTED, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("LTE", activity.dataType.getText().toString());
        assertEquals(View.VISIBLE, activity.dataType.getVisibility());
    }

    @Test
    public void clockRefreshesOnTimeTick() {
        start();
        TextView time = (TextView) MainActivity.myPager.findViewById(R.id.tv_time);
        String shown = time.getText().toString();
        // The clock is blanked first, so getting the same text back proves the time tick receiver
        // rewrote it.
        time.setText("");
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void swipeUpWithoutPinUnlocks() {
        // MainActivity.index is static and counts unlocks across tests, so the check is relative
        // to this starting value.
        int unlocks = MainActivity.index;
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        VerticalViewPager pager = MainActivity.myPager;
        // Drags up from y 400 to 100 in 20 px steps at a fixed x. VerticalViewPager swaps the
        // axes, so ViewPager sees a leftward drag toward page 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 310, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, pager.getCurrentItem());
        // The page scroll runs on drawn frames, which Robolectric does not draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();

        assertTrue(controller.get().isFinishing());
        assertEquals(unlocks + 1, MainActivity.index);
        controller.pause().stop().destroy();
        // Destroying after an unlock leaves MyApplication marked finished.
        assertTrue(MyApplication.activityFinished);
    }

    private static void press(View keypad, int... keys) {
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
    }

    @Test
    public void pinUnlocksOnlyWithTheSavedPin() {
        // Writes the PIN under the same key that Setting_Keyboard uses and turns the PIN switch
        // on, so the second page is the keypad.
        context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putString(Constant.KEYPAD_PASSWORD, "1234").commit();
        PreferenceData.setPin(context, true);
        MainActivity activity = start();
        // Jumps to the keypad page without animation, so no scroll has to settle first.
        MainActivity.myPager.setCurrentItem(1, false);
        View keypad = ((MainActivity.MyPagerAdapter) MainActivity.myPager.getAdapter()).views.get(1);
        assertTrue(keypad instanceof NumberClass);
        EditText first = (EditText) keypad.findViewById(R.id.password01);

        // 1, 2, cancel leaves only 1 entered. Then 2, 3, 5 make 1235, which ok rejects and clears.
        press(keypad, R.id.one, R.id.two, R.id.cancel);
        assertEquals("1", first.getText().toString());
        assertEquals("", ((EditText) keypad.findViewById(R.id.password02)).getText().toString());
        press(keypad, R.id.two, R.id.three, R.id.five, R.id.ok);
        assertFalse(activity.isFinishing());
        assertEquals("", first.getText().toString());

        press(keypad, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void parallaxFollowsTiltWhileVisible() {
        // Only create runs here, so the rotation vector sensor is added before the activity
        // resumes; without it, registerSensorManager registers nothing.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create();
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        controller.start().resume().visible();
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Quaternions (x, y, z, w): flat is no rotation, and tilted turns 0.4 rad about the x axis
        // because a quaternion holds half the angle. That is a pitch of 0.4 rad, which tilt maps
        // to about 0.76.
        float[] flat = {0, 0, 0, 1}, tilted = {(float) Math.sin(0.2), 0, 0, (float) Math.cos(0.2)};
        View layer = controller.get().backGround;

        // The flat reading becomes the centre, so the tilted one moves the layer well over 1 px.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, flat).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, tilted).build());
        assertNotEquals(0, layer.getTranslationY(), 1);

        // After the parallax view is clicked, the tilted reading is taken as the rest position, as
        // reset() does, and the layer returns to 0.
        controller.get().findViewById(R.id.parallax).performClick();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, tilted).build());
        assertEquals(0, layer.getTranslationY(), 0.01);

        // Once paused, the listener is gone, so a flat reading, which would now move the layer,
        // changes nothing.
        controller.pause();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, flat).build());
        assertEquals(0, layer.getTranslationY(), 0.01);
    }
}
