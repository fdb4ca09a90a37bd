/*
 * Builds the PIN keypad page from a layout and sends every digit, cancel and ok key to one click
 * handler that fills four EditText slots in order. count is both the number of filled slots and
 * the index of the next one, so it stays from 0 to 4, and digits beyond the fourth are ignored.
 * Cancel empties the last slot. Ok joins the four texts and compares them with the PIN in the
 * preferences file: a match closes MainActivity, and anything else empties every slot.
 */
package apps.brigade.parallaxscreenlock;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import apps.brigade.parallaxscreenlock.constant.Constant;

/**
 * Second pager page when a PIN is set: a keypad whose four digits, when they match the PIN saved
 * by Setting_Keyboard, close the lock screen.
 */
public class NumberClass extends RelativeLayout implements View.OnClickListener {

    /**
     * A key's index here is the digit it types: R.id.seven sits at index 7, so pressing it writes
     * "7".
     */
    private static final int[] DIGIT_KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three,
            R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
    private final EditText[] pins = new EditText[4];
    private int count = 0;

    public NumberClass(Context context) {
        super(context);
        View.inflate(context, R.layout.setting_screen_password, this);
        pins[0] = (EditText) findViewById(R.id.password01);
        pins[1] = (EditText) findViewById(R.id.password02);
        pins[2] = (EditText) findViewById(R.id.password03);
        pins[3] = (EditText) findViewById(R.id.password04);
        for (int key : DIGIT_KEYS) {
            findViewById(key).setOnClickListener(this);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (count > 0) {
                setPin(--count, "");
            }
        } else if (v.getId() == R.id.ok) {
            String entered = "";
            for (EditText pin : pins) {
                entered += pin.getText();
            }
            String saved = getContext().getSharedPreferences(Constant.SHARE_PREFERENCE,
                    Context.MODE_PRIVATE).getString(Constant.KEYPAD_PASSWORD, null);
            // Both the count and the text are checked. With three slots filled, entered holds
            // three digits and never matches. With no saved PIN, saved is null and equals gives
            // false.
            if (count == 4 && entered.equals(saved)) {
                MainActivity.closeActivity();
                return;
            }
            // A wrong PIN bounces; a wrong or short one is cleared.
            if (count == 4) {
                findViewById(R.id.password_edittext_layout).startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.bounce));
            }
            // Empties slots 3, 2, 1 and 0 in turn, leaving count at 0 so the next digit lands in
            // the first slot.
            while (count > 0) {
                setPin(--count, "");
            }
        } else if (count < 4) {
            for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
                if (DIGIT_KEYS[digit] == v.getId()) {
                    setPin(count++, "" + digit);
                }
            }
        }
    }

    /**
     * An empty digit gives the hollow circle and a digit the filled one, so the circles always
     * show how many slots hold a digit.
     */
    private void setPin(int slot, String digit) {
        pins[slot].setText(digit);
        pins[slot].setBackgroundResource(
                digit.isEmpty() ? R.drawable.round_circle : R.drawable.round_circle_filled);
    }
}
