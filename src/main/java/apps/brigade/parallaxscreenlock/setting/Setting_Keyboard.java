/*
 * Runs a full-screen keypad on which the user sets a four-digit PIN by typing it twice. Each key
 * press goes to onClick, which vibrates if enabled, maps the key to value (a digit or -1 for
 * cancel), advances the shared slot counter coun and hands value to counter, which fills or clears
 * one of the four slot fields. The OK key drives the two stages: the first full entry is kept in
 * firstVal and the slots are cleared for re-entry; a matching second entry is saved under
 * Constant.KEYPAD_PASSWORD, the PIN flag is set and the screen closes. An interstitial ad is
 * requested on creation, reloaded after each close and shown on back press if loaded.
 */
package apps.brigade.parallaxscreenlock.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.brigade.parallaxscreenlock.R;
import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class Setting_Keyboard extends Activity implements View.OnClickListener {

	/**
	 * Ten digit keys plus cancel and OK; all twelve send their clicks to onClick.
	 */
	ImageView onekey, twokey, threekey, fourkey, fivekey, sixkey, sevenkey,
			eightkey, ninekey, zerokey, canclekey, okkey;
	private SharedPreferences sharedPreferences;
	InterstitialAd mInterstitialAd;
	/**
	 * Meaning of the last key pressed: 0 to 9 for a digit, -1 for cancel. OK leaves it unchanged,
	 * so after OK, counter receives the previous key's value.
	 */
	private int value;
	private TextView password_title;
	private EditText password1;
	private EditText password2;
	private EditText password3;
	private EditText password4;
	/**
	 * The first entry of the PIN, then the confirming entry; each is the four slot texts joined in
	 * order.
	 */
	private String firstVal, secondVal;
	/**
	 * True until OK accepts the first full entry; from then on OK compares the slots against
	 * firstVal.
	 */
	private boolean firstTime = true;
	RelativeLayout rlPins;
	public Animation bounce;
	private Vibrator vibe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.setting_screen_password);

		sharedPreferences = getSharedPreferences(Constant.SHARE_PREFERENCE,
				MODE_PRIVATE);

		password1 = (EditText) findViewById(R.id.password01);
		password2 = (EditText) findViewById(R.id.password02);
		password3 = (EditText) findViewById(R.id.password03);
		password4 = (EditText) findViewById(R.id.password04);
		password_title = (TextView) findViewById(R.id.password_title);
		Typeface typeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/HelveticaNeueUltraLight.otf");
		password_title.setTypeface(typeface);
		password_title.setTextSize(20);

		rlPins = (RelativeLayout) findViewById(R.id.password_edittext_layout);
		// Played on the slot row when the confirming entry doesn't match.
		bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		twelve_button();

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.adMobInterstitialId));

		Constant.requestNewInterstitial(Setting_Keyboard.this,
				"apps.brigade.parallaxscreenlock", mInterstitialAd);

		// Requests a fresh interstitial after each one is closed, so a later back press has an ad
		// to show.
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				Constant.requestNewInterstitial(Setting_Keyboard.this,
						"apps.brigade.parallaxscreenlock", mInterstitialAd);
				super.onAdClosed();
			}
		});

	}

	/**
	 * Looks the keys up by id, so it must run after setContentView.
	 */
	private void twelve_button() {
		onekey = (ImageView) findViewById(R.id.one);
		twokey = (ImageView) findViewById(R.id.two);
		threekey = (ImageView) findViewById(R.id.three);
		fourkey = (ImageView) findViewById(R.id.four);
		fivekey = (ImageView) findViewById(R.id.five);
		sixkey = (ImageView) findViewById(R.id.six);
		sevenkey = (ImageView) findViewById(R.id.seven);
		eightkey = (ImageView) findViewById(R.id.eight);
		ninekey = (ImageView) findViewById(R.id.nine);
		zerokey = (ImageView) findViewById(R.id.zero);
		canclekey = (ImageView) findViewById(R.id.cancel);
		okkey = (ImageView) findViewById(R.id.ok);
		onekey.setOnClickListener(this);
		twokey.setOnClickListener(this);
		threekey.setOnClickListener(this);
		fourkey.setOnClickListener(this);
		fivekey.setOnClickListener(this);
		sixkey.setOnClickListener(this);
		sevenkey.setOnClickListener(this);
		eightkey.setOnClickListener(this);
		ninekey.setOnClickListener(this);
		zerokey.setOnClickListener(this);
		canclekey.setOnClickListener(this);
		okkey.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Gives 100 ms of vibration on every key when the vibrate preference is on.
		if (PreferenceData.getVibrate(getApplicationContext()))
			vibe.vibrate(100);

		switch (v.getId()) {

		case R.id.zero:
			value = 0;
			break;
		case R.id.one:
			value = 1;
			break;
		case R.id.two:
			value = 2;
			break;

		case R.id.three:
			value = 3;
			break;

		case R.id.four:
			value = 4;
			break;

		case R.id.five:
			value = 5;
			break;

		case R.id.six:
			value = 6;
			break;

		case R.id.seven:
			value = 7;
			break;

		case R.id.eight:
			value = 8;
			break;

		case R.id.nine:
			value = 9;
			break;

		case R.id.cancel:
			value = -1;
			break;

		case R.id.ok:

			// Only a full four-slot entry is accepted; otherwise every slot is emptied and typing
			// starts over.
			if (password1.length() > 0 && password2.length() > 0
					&& password3.length() > 0 && password4.length() > 0) {

				if (firstTime) {

					firstTime = false;

					firstVal = password1.getText().toString()
							+ password2.getText().toString()
							+ password3.getText().toString()
							+ password4.getText().toString();
					if (firstVal.length() < 4) {
						return;
					} else {

						// Set to -1 so that the coun++ after the switch brings it to 0. counter
						// then writes nothing, and the slots stay empty for the next entry.
						coun = -1;
						password1.setText("");
						password2.setText("");
						password3.setText("");
						password4.setText("");
						password1.setBackgroundResource(R.drawable.round_circle);
						password2.setBackgroundResource(R.drawable.round_circle);
						password3.setBackgroundResource(R.drawable.round_circle);
						password4.setBackgroundResource(R.drawable.round_circle);

						password_title
								.setText(getString(R.string.reenter_passcode));
					}

					// Turns the digit keys back on, since they were made non-clickable when the
					// fourth digit was typed.
					setEnableDiablekeys(true);
				} else {

					secondVal = password1.getText().toString()
							+ password2.getText().toString()
							+ password3.getText().toString()
							+ password4.getText().toString();
					if (secondVal.length() < 4) {
						return;
					} else {
						// A mismatch keeps firstVal and leaves firstTime false, so the user
						// retries only the confirming entry, not the first one.
						if (firstVal.equals(secondVal)) {

							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString(Constant.KEYPAD_PASSWORD,
									firstVal);
							// commit writes the preference synchronously, before finish closes the
							// screen.
							editor.commit();

							PreferenceData.setPin(Setting_Keyboard.this, true);

							finish();
						} else {
							coun = -1;
							password1.setText("");
							password2.setText("");
							password3.setText("");
							password4.setText("");
							password1.setBackgroundResource(R.drawable.round_circle);
							password2.setBackgroundResource(R.drawable.round_circle);
							password3.setBackgroundResource(R.drawable.round_circle);
							password4.setBackgroundResource(R.drawable.round_circle);
							setEnableDiablekeys(true);
							rlPins.startAnimation(bounce);
						}
					}
				}
			} else {
				coun = -1;
				password1.setText("");
				password2.setText("");
				password3.setText("");
				password4.setText("");
				password1.setBackgroundResource(R.drawable.round_circle);
				password2.setBackgroundResource(R.drawable.round_circle);
				password3.setBackgroundResource(R.drawable.round_circle);
				password4.setBackgroundResource(R.drawable.round_circle);
			}

		}

		// Every key passes through here, OK and cancel included. For a digit, coun becomes the
		// 1-based slot to fill: after two digits, a third press gives coun 3 and fills password3.
		coun++;
		counter(value);
	}

	/**
	 * Number of filled slots. After onClick's increment it names the slot the next digit goes to.
	 */
	private int coun = 0;

	// Fills the next pin slot with the digit, or clears the last one on cancel (-1)
	public void counter(int val) {

		// coun is 0 only after OK has cleared the slots: a cancel pressed before that OK leaves
		// val at -1, and nothing is left to remove.
		if (val == -1 && coun > 0) {
			// Undoes onClick's increment so coun names the last filled slot. For example, with
			// three digits a cancel turns 3 into 4, this makes it 3 again, case 3 clears
			// password3, and the second decrement leaves 2.
			coun--;
			switch (coun) {
			case 1:
				password1.setText("");
				password1.setBackgroundResource(R.drawable.round_circle);
				coun--;
				break;
			case 2:
				password2.setText("");
				password2.setBackgroundResource(R.drawable.round_circle);
				coun--;
				break;
			case 3:
				password3.setText("");
				password3.setBackgroundResource(R.drawable.round_circle);
				coun--;
				break;
			case 4:
				password4.setText("");
				password4.setBackgroundResource(R.drawable.round_circle);
				coun--;
				break;
			default:
				break;
			}
			// Only the last digit is removed, and the digit keys take input again.
			setEnableDiablekeys(true);
			return;
		}

		// Any coun outside 1 to 4, such as the 0 left after OK, writes nothing.
		switch (coun) {
		case 1:
			password1.setText("" + val);
			password1.setBackgroundResource(R.drawable.round_circle_filled);
			break;
		case 2:
			password2.setText("" + val);
			password2.setBackgroundResource(R.drawable.round_circle_filled);
			break;
		case 3:
			password3.setText("" + val);
			password3.setBackgroundResource(R.drawable.round_circle_filled);
			// Keeps the digit keys active while a slot is still free.
			setEnableDiablekeys(true);
			break;
		case 4:
			password4.setText("" + val);
			password4.setBackgroundResource(R.drawable.round_circle_filled);
			// The fourth digit fills the row, so the digit keys are made non-clickable. Only
			// cancel and OK respond until a slot is freed.
			setEnableDiablekeys(false);
			break;
		}

	}

	/**
	 * Toggles only the ten digit keys; cancel and OK stay clickable.
	 */
	public void setEnableDiablekeys(boolean value) {
		onekey.setClickable(value);
		twokey.setClickable(value);
		threekey.setClickable(value);
		fourkey.setClickable(value);
		fivekey.setClickable(value);
		sixkey.setClickable(value);
		sevenkey.setClickable(value);
		eightkey.setClickable(value);
		ninekey.setClickable(value);
		zerokey.setClickable(value);
	}

	@Override
	public void onBackPressed() {
		// The screen closes first, then the ad is shown if one has loaded. Without a loaded ad,
		// back only closes the screen.
		super.onBackPressed();
		if (mInterstitialAd.isLoaded())
			mInterstitialAd.show();
	}

	/**
	 * Only background type 1 has an effect: the stored background image value is written to the
	 * error log under the tag POD.
	 */
	private void setLockBg() {
		switch (PreferenceData.getBgType(Setting_Keyboard.this)) {

		case 1:

			Log.e("POD", PreferenceData.getBgImage(Setting_Keyboard.this));

			break;
		default:

		}
	}
}
