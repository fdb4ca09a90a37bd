/*
 * Runs the lock screen shown over the keyguard. It displays the carrier name, signal bars, data
 * type, Wi-Fi state, battery level and charging icon over a background chosen from preferences,
 * with a sensor parallax layer. A two-page vertical pager shows a slider page, then either a blank
 * page or a PIN page. With no PIN set, reaching the second page finishes the activity. The battery
 * and time-tick receivers and the telephony listener are set up in onCreate and onResume and torn
 * down in onDestroy. The static fields let other classes reach the running instance.
 */
package apps.brigade.parallaxscreenlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;
import apps.brigade.parallaxscreenlock.parallax.ParallaxLayerLayout;
import apps.brigade.parallaxscreenlock.parallax.SensorTranslationUpdater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Counts finishes caused by swiping to page 1. onDestroy only checks whether it is zero, to
     * choose between activityPaused and activityFinished.
     */
    public static int index = 0;
    /**
     * Assigned in onCreate; closeActivity finishes the activity through it.
     */
    public static MainActivity mInstance;
    /**
     * Static and assigned in onCreate once the layout is inflated.
     */
    public static VerticalViewPager myPager;
    public TextView networkName, batteryPercent, dataType;
    public ImageView carrierStrength, wifiConnection, plugged, battery;
    public RelativeLayout wrapperView;
    ImageView backGround;
    private ParallaxLayerLayout parallaxLayout;
    private SensorTranslationUpdater translationUpdater;
    private BroadcastReceiver mBatInfoReceiver;
    /**
     * Registered at the end of onCreate, after the views it updates are found, for signal-strength
     * and data-connection events. It is removed in onDestroy with LISTEN_NONE.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Holds the signal in dBm, from either the GSM conversion or the CDMA reading.
            int signalStrengthValue;

            if (signalStrength.isGsm()) {
                // 99 (unknown) counts as no signal. Any other GSM value is converted with
                // value*2-113; for example, 20 gives -73, which falls in the three-bar range.
                if (signalStrength.getGsmSignalStrength() != 99)
                    signalStrengthValue = signalStrength.getGsmSignalStrength() * 2 - 113;
                else
                    signalStrengthValue = -113;

                Log.e("Signal Strength 1: ", "" + signalStrengthValue);
            } else {
                // CDMA already reports dBm, so the value is used as is.
                signalStrengthValue = signalStrength.getCdmaDbm();
                Log.e("Signal Strength 2: ", "" + signalStrengthValue);
            }

            // Bands: above -70 gives four bars, (-85,-70] three, (-95,-85] two, (-110,-95] one,
            // and -110 or lower none. For example, CDMA -90 shows two bars, and an unknown GSM
            // reading (-113) shows none.
            if (signalStrengthValue > -70) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_4);
            } else if (signalStrengthValue > -85 && signalStrengthValue <= -70) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_3);
            } else if (signalStrengthValue > -95 && signalStrengthValue <= -85) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_2);
            } else if (signalStrengthValue > -110 && signalStrengthValue <= -95) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_1);
            } else if (signalStrengthValue <= -110) {
                carrierStrength.setImageResource(R.drawable.carrier_signal_0);
            }
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            super.onDataConnectionStateChanged(state, networkType);

            // Only a connected state shows the data label. Any other state hides it, but the text
            // below is still updated.
            if (state == TelephonyManager.DATA_CONNECTED) {
                dataType.setVisibility(View.VISIBLE);
            } else {
                dataType.setVisibility(View.INVISIBLE);
            }

            Log.e(
                    "Signal Value: ",
                    ""+state);
            Log.e(
                    "Signal Type: ",
                    ""+networkType);

            // Types not listed keep the previous text. LTE also forces the label visible,
            // overriding the state check above.
            switch(networkType)
            {
                // GPRS, IDEN and GSM show 2G, EDGE shows EDGE, LTE shows LTE, and UMTS, CDMA,
                // EVDO_0, HSDPA, HSUPA, HSPA and HSPAP all show 3G.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    dataType.setText("UNKNOWN TYPE ");
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    dataType.setText("2G");
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    dataType.setText("EDGE");
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    dataType.setText("2G");
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    dataType.setVisibility(View.VISIBLE);
                    dataType.setText("LTE");
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    dataType.setText("3G");
                    break;
                case TelephonyManager.NETWORK_TYPE_GSM:
                    dataType.setText("2G");
                    break;


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows this window above the keyguard and dismisses a non-secure keyguard.
        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setContentView(R.layout.activity_screenlock);
        // Published first so closeActivity can reach the instance as soon as possible.
        mInstance = this;
        parallaxLayout = (ParallaxLayerLayout) findViewById(R.id.parallax);
        translationUpdater = new SensorTranslationUpdater(this);
        parallaxLayout.setTranslationUpdater(translationUpdater);

        parallaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translationUpdater.reset();
            }
        });

        backGround = (ImageView) findViewById(R.id.imgBackground);
        networkName = (TextView) findViewById(R.id.tv_network_name);
        plugged = (ImageView) findViewById(R.id.img_plugged);
        battery = (ImageView) findViewById(R.id.img_battery);
        batteryPercent = (TextView) findViewById(R.id.tv_battery_strength);
        carrierStrength = (ImageView) findViewById(R.id.img_carrier_signals);
        wifiConnection = (ImageView) findViewById(R.id.img_network_signals);
        dataType = (TextView) findViewById(R.id.tv_data_type);

        // Despite its name, this also registers the battery receiver and sets the Wi-Fi icon, so
        // it must run after the views above are found.
        setNetworkOperatorName();
        setLockBg();


        Typeface typeface = Typeface.createFromAsset(
                getApplicationContext().getAssets(), "fonts/HelveticaNeue-Light.otf");

        networkName.setTypeface(typeface);
        batteryPercent.setTypeface(typeface);
        dataType.setTypeface(typeface);

        // The pages are fixed when the adapter is built, so a change to the PIN preference takes
        // effect only in a new instance of this activity.
        MyPagerAdapter adapter = new MyPagerAdapter(this);
        myPager = (VerticalViewPager) findViewById(R.id.myViewPager);
        myPager.setPageTransformer(false,
                new DefaultTransformer());
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(0);
        myPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // onPageScrolled fires repeatedly during a drag. Once the current item is 1 and no
                // PIN is active, each call bumps index and finishes. With a PIN, page 1 is the
                // number page and the activity stays.
                if (PreferenceData.getPinActive(getApplicationContext()) == false) {
                    if (myPager.getCurrentItem() == 1) {
                        index = index + 1;
                        MainActivity.this.finish();
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        myPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // Listening starts only now, because the callbacks write to views that are found above.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        tm.listen(phoneStateListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS |
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    @SuppressWarnings("static-access")
    private void setNetworkOperatorName() {

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away, not just later changes.
        mBatInfoReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // A missing extra gives 0, which shows the alert icon. The raw level is printed as
                // the percentage.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryPercent.setText(String.valueOf(level) + "%");

                // Each band covers ten levels, rounded up: 0–11 alert, 12–21 the 20 icon, and so
                // on up to 92–100 the 100 icon. For example, 45 shows the 50 icon. A level above
                // 100 leaves the icon unchanged.
                if (level <= 11) {
                    battery.setImageResource(R.drawable.icon_lock_battery_alert);
                } else if (level <= 21 && level > 11) {
                    battery.setImageResource(R.drawable.icon_lock_battery_20);
                } else if (level <= 31 && level > 21) {
                    battery.setImageResource(R.drawable.icon_lock_battery_30);
                } else if (level <= 41 && level > 31) {
                    battery.setImageResource(R.drawable.icon_lock_battery_40);
                } else if (level <= 51 && level > 41) {
                    battery.setImageResource(R.drawable.icon_lock_battery_50);
                } else if (level <= 61 && level > 51) {
                    battery.setImageResource(R.drawable.icon_lock_battery_60);
                } else if (level <= 71 && level > 61) {
                    battery.setImageResource(R.drawable.icon_lock_battery_70);
                } else if (level <= 81 && level > 71) {
                    battery.setImageResource(R.drawable.icon_lock_battery_80);
                } else if (level <= 91 && level > 81) {
                    battery.setImageResource(R.drawable.icon_lock_battery_90);
                } else if (level < 101 && level > 91) {
                    battery.setImageResource(R.drawable.icon_lock_battery_100);
                }

                // -1 when the extra is missing. AC or USB shows the plug icon and 0 (on battery)
                // hides it; any other value leaves the icon as it was.
                int plugg = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                if (plugg == BatteryManager.BATTERY_PLUGGED_AC) {
                    plugged.setVisibility(View.VISIBLE);
                } else if (plugg == BatteryManager.BATTERY_PLUGGED_USB) {
                    plugged.setVisibility(View.VISIBLE);
                } else if (plugg == 0) {
                    plugged.setVisibility(View.GONE);
                }
            }
        };

        IntentFilter filter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        // Registered here and again in every onResume; onDestroy unregisters it.
        this.registerReceiver(mBatInfoReceiver, filter);

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        networkName.setText(carrierName);

        wifiEnable();
    }

    private void setLockBg() {

        // Type 0 or any unknown type uses the default wp_1 drawable. Type 1 is a built-in index
        // stored as a string, and type 2 is a file path loaded through Universal Image Loader.
        switch (PreferenceData.getBgType(this)) {
            case 0:
                backGround.setImageResource(R.drawable.wp_1);
                break;

            case 1:
                Log.e("POD", PreferenceData.getBgImage(this));
                backGround.setImageResource(
                        Constant.bgimages[Integer.parseInt(PreferenceData.getBgImage(this))]);

                break;

            case 2:

                ImageLoader imageLoader = ImageLoader.getInstance();

                // init runs every time this branch is taken, before the image is displayed.
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                // wp_1 stands in while loading, for an empty URI and on failure. RGB_565 uses 2
                // bytes per pixel instead of 4, and EXIF orientation is applied.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.wp_1).showImageForEmptyUri(R.drawable.wp_1)
                        .showImageOnFail(R.drawable.wp_1)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                Log.e("pATH", "file://" + PreferenceData.getBgImage(this));
                imageLoader.displayImage(
                        "file://" + PreferenceData.getBgImage(this), backGround, options);

                break;

            default:
                backGround.setImageResource(R.drawable.wp_1);
                break;
        }

    }

    @Override
    protected void onResume() {
        MyApplication.activityResumed();
        // ACTION_TIME_TICK reaches only receivers registered in code, so the slider's static
        // receiver is registered here and not in the manifest.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(SliderClass.receiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Wi-Fi state has no listener here, so it is only refreshed on resume.
        wifiEnable();

        super.onResume();
        translationUpdater.registerSensorManager();
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();

        super.onPause();
        translationUpdater.unregisterSensorManager();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code returns true, so the default handling for back, volume and any other key
        // this activity receives is consumed.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDestroy() {
        // A zero index means the activity was not closed by swiping to the second page.
        if (index == 0) {
            MyApplication.activityPaused();
        } else {
            MyApplication.activityFinished();
        }

        // Unregisters the battery and time-tick receivers, then stops the telephony callbacks so
        // they no longer touch these views.
        unregisterReceiver(mBatInfoReceiver);
        unregisterReceiver(SliderClass.receiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /**
     * Finishes the last created instance. If none was ever created, System.exit(-1) ends the whole
     * process.
     */
    public static void closeActivity() {
        if (mInstance != null) {
            mInstance.finish();
        } else {
            System.exit(-1);
        }
    }

    /**
     * Reflects only whether the Wi-Fi adapter is switched on, not whether it is connected. It is
     * called from setNetworkOperatorName and onResume.
     */
    public void wifiEnable() {
        WifiManager wifi = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled()) {
            wifiConnection.setVisibility(View.VISIBLE);
        } else {
            wifiConnection.setVisibility(View.GONE);
        }
    }

    /**
     * Holds two prebuilt pages and hands back the same view objects each time. instantiateItem
     * adds a stored view to the pager and destroyItem removes it, so reusing the views works.
     * isViewFromObject compares by identity.
     */
    @SuppressWarnings("deprecation")
    class MyPagerAdapter extends PagerAdapter {

        ArrayList<RelativeLayout> views = new ArrayList<RelativeLayout>();

        public MyPagerAdapter(Context con) {
            // Page 0 is always the slider.
            views.add(new SliderClass(MainActivity.this));

            // Page 1 is the blank page without a PIN, and the number page with one; the page
            // listener in onCreate uses this difference.
            if (PreferenceData.getPinActive(con) == false) {
                views.add(new EmptyView(MainActivity.this));
            } else {
                views.add(new NumberClass(MainActivity.this));
            }

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View myView = views.get(position);
            ((ViewPager) container).addView(myView);
            return myView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }
}
