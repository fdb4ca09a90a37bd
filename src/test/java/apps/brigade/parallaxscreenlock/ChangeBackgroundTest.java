/*
 * Robolectric tests of the ChangeBackground screen, run against the app's real preferences. They
 * pick the third built-in background, save it and reopen the screen, then check the ad area with
 * and without a network.
 */
package apps.brigade.parallaxscreenlock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import apps.brigade.parallaxscreenlock.constant.Constant;
import apps.brigade.parallaxscreenlock.constant.PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeBackgroundTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ChangeBackground start() {
        return Robolectric.buildActivity(ChangeBackground.class).setup().get();
    }

    private static int preview(ChangeBackground activity) {
        // Reads, through Robolectric's shadow, which drawable resource the preview ImageView was
        // created from, so the assertions compare resource ids.
        return shadowOf(activity.imgBackground.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savesTheTappedBackground() {
        ChangeBackground activity = start();
        assertEquals(Constant.bgimages.length, activity.recyclerView.getAdapter().getItemCount());
        LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adLayout);
        assertEquals(View.VISIBLE, adLayout.getVisibility());
        // Online, the ad area is shown and holds exactly one child view.
        assertEquals(1, adLayout.getChildCount());

        // Clicks item 2 through its view holder, which runs the adapter's listener as a user's tap
        // would.
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Constant.bgimages[2], preview(activity));
        activity.findViewById(R.id.btn_change_background).performClick();
        assertEquals(1, PreferenceData.getBgType(context));
        assertEquals("2", PreferenceData.getBgImage(context));
        assertTrue(activity.isFinishing());

        // A fresh screen previews the saved background. Saving again without a tap still writes
        // "2", so the screen starts from the saved choice.
        activity = start();
        assertEquals(Constant.bgimages[2], preview(activity));
        activity.findViewById(R.id.btn_change_background).performClick();
        assertEquals("2", PreferenceData.getBgImage(context));
    }

    @Test
    public void offlineHidesTheAdArea() {
        // Without an active network, isNetworkConnected is false and the ad area is GONE, taking
        // no space, rather than only invisible.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, start().findViewById(R.id.adLayout).getVisibility());
    }
}
