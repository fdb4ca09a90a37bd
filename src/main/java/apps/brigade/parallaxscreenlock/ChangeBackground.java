/*
 * Lets the user preview the built-in backgrounds from a horizontal list over a sensor-driven
 * parallax layer, and save one of them as the lock-screen background. onCreate makes the window
 * full screen, builds the views through initializeViews, then loads an interstitial ad that is
 * shown when the user saves or presses back. The chosen index is held in currentPosition and saved
 * to preferences as background type 1, which MainActivity.setLockBg reads back. The parallax
 * sensor listener is registered in onResume and released in onPause.
 */
package apps.brigade.parallaxscreenlock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.brigade.parallaxscreenlock.Adapters.AdapterChangeBackground;
import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;
import apps.brigade.parallaxscreenlock.parallax.ParallaxLayerLayout;
import apps.brigade.parallaxscreenlock.parallax.SensorTranslationUpdater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChangeBackground extends Activity {
    public RecyclerView recyclerView;
    public ImageView imgBackground;
    public AdapterChangeBackground adapterBackgrounds;
    /**
     * Index into Constant.bgimages that the save button writes to preferences. It is read from
     * preferences only when the stored type is 1, otherwise it stays 0. It is public, and nothing
     * in this class changes it after initializeViews.
     */
    public int currentPosition;
    private Button btnChangeBackground;
    private LinearLayout adLayout;
    private AdView adview;
    private ParallaxLayerLayout parallaxLayout;
    private SensorTranslationUpdater translationUpdater;
    /**
     * One interstitial is shared by the save button and the back key. Its listener loads the next
     * ad each time one is closed.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpapers_layout);
        initializeViews();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));
        // Loads the first ad at creation so it can be ready by the time the user saves or goes
        // back. The onAdClosed listener below requests a fresh one after each show.
        Constant.requestNewInterstitial(this, "apps.brigade.parallaxscreenlock",
                mInterstitialAd);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Constant.requestNewInterstitial(ChangeBackground.this,
                        "apps.brigade.parallaxscreenlock", mInterstitialAd);
                super.onAdClosed();

            }
        });


    }

    private void initializeViews() {

        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        parallaxLayout = (ParallaxLayerLayout) findViewById(R.id.parallax);
        // Created once per activity. It is registered with the sensor manager in onResume and
        // released in onPause.
        translationUpdater = new SensorTranslationUpdater(this);
        parallaxLayout.setTranslationUpdater(translationUpdater);

        parallaxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the parallax area resets its sensor-based offset.
                translationUpdater.reset();
            }
        });


        // The banner is added only if a network is connected at creation. Otherwise the ad area is
        // hidden and adview stays null.
        if (Constant.isNetworkConnected(getApplicationContext())) {

            adLayout.setVisibility(View.VISIBLE);
            adview = new AdView(this);
            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId(getString(R.string.adMobId));
            adLayout.addView(adview);
            AdRequest request = new AdRequest.Builder()
                    .build();
            adview.loadAd(request);
        } else {

            adLayout.setVisibility(View.GONE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        imgBackground = (ImageView) findViewById(R.id.img_background);
        // Only type 1 stores an index. For example, a stored "3" gives currentPosition 3 and shows
        // bgimages[3]. A stored string that is not a number makes Integer.valueOf throw
        // NumberFormatException.
        if (PreferenceData.getBgType(this) == 1) {
            currentPosition = Integer.valueOf(PreferenceData.getBgImage(this));
            imgBackground.setImageResource(Constant.bgimages[currentPosition]);
        }

        btnChangeBackground = (Button) findViewById(R.id.btn_change_background);

        btnChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 1 marks the background as a built-in index. The index is stored as a string
                // because MainActivity parses it back with Integer.parseInt.
                PreferenceData.setBgType(ChangeBackground.this, 1);
                PreferenceData.setBgImage(ChangeBackground.this, "" + currentPosition);
                // finish() only schedules the close, so the loaded interstitial can still be shown
                // from this activity right after it.
                ChangeBackground.this.finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

        // Horizontal, not reversed: item 0 is at the left.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives this activity as its context.
        adapterBackgrounds = new AdapterChangeBackground(this);

        recyclerView.setAdapter(adapterBackgrounds);

    }

    @Override
    protected void onPause() {
        super.onPause();
        translationUpdater.unregisterSensorManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        translationUpdater.registerSensorManager();
    }

    /**
     * Changes only the preview image; it leaves currentPosition and preferences untouched.
     * position must be a valid index into Constant.bgimages.
     */
    public void setBackgroundImage(int position) {
        imgBackground.setImageResource(Constant.bgimages[position]);
    }

    @Override
    public void onBackPressed() {
        // Going back leaves without saving anything; the interstitial is shown only if one has
        // finished loading.
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


}
