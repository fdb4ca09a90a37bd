/*
 * Robolectric tests of the PIN setting screen. A PIN is entered twice, and only a matching second
 * entry is saved, turns the PIN switch on and closes the screen. A mismatch keeps the first entry
 * and asks again. Cancel removes one digit, and ok with fewer than four digits clears the slots.
 */
package apps.brigade.parallaxscreenlock.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import apps.brigade.parallaxscreenlock.R;
import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Setting_KeyboardTest {

    private final Setting_Keyboard activity =
            Robolectric.buildActivity(Setting_Keyboard.class).setup().get();

    private void press(int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * Renders the four slots as "[1][2][][]", so one string shows both the order and the empty
     * slots.
     */
    private String slots() {
        String shown = "";
        for (int id : new int[] {R.id.password01, R.id.password02, R.id.password03, R.id.password04}) {
            shown += "[" + ((EditText) activity.findViewById(id)).getText() + "]";
        }
        return shown;
    }

    private String savedPin() {
        return activity.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE)
                .getString(Constant.KEYPAD_PASSWORD, null);
    }

    @Test
    public void savesTheConfirmedPin() {
        press(R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        // The first ok takes the PIN and empties the slots for the confirmation entry.
        assertEquals("[][][][]", slots());
        press(R.id.one, R.id.two, R.id.three, R.id.four);
        // The vibrator is running after the key presses; PreferenceData's vibrate switch defaults
        // to on.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        press(R.id.ok);
        assertEquals("1234", savedPin());
        assertTrue(PreferenceData.getPinActive(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchClearsTheSecondEntry() {
        press(R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        // 5678 does not match 1234, so nothing is saved and the title asks for the code again.
        press(R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.ok);
        assertEquals("[][][][]", slots());
        assertNull(savedPin());
        assertEquals(activity.getString(R.string.reenter_passcode),
                ((TextView) activity.findViewById(R.id.password_title)).getText().toString());
        // Another 1234 is saved, so the first entry survived the mismatch and is what the new
        // entry is compared with.
        press(R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", savedPin());
    }

    @Test
    public void cancelRemovesOnlyTheLastDigit() {
        press(R.id.one, R.id.two, R.id.three, R.id.cancel);
        assertEquals("[1][2][][]", slots());
        press(R.id.three, R.id.four, R.id.cancel);
        assertEquals("[1][2][3][]", slots());
        // With three slots filled the four key is still clickable.
        assertTrue(activity.findViewById(R.id.four).isClickable());

        // OK with fewer than four digits clears them all; the next digit starts again at the first.
        press(R.id.ok, R.id.five);
        assertEquals("[5][][][]", slots());
        assertNull(savedPin());
    }
}
