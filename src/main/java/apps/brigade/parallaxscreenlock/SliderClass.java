/*
 * Inflates the clock page and fills it with the time, in the device's 12 or 24 hour setting, and
 * with the weekday, full month name and day of month. The static receiver calls the same refresh
 * on every minute tick.
 */
package apps.brigade.parallaxscreenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * First pager page: the clock and the date, refreshed by receiver on every time tick.
 */
public class SliderClass extends RelativeLayout {

    /**
     * MainActivity registers it for ACTION_TIME_TICK; it refreshes the latest slider page.
     */
    public static BroadcastReceiver receiver;
    private TextView time, date;

    public SliderClass(Context context) {
        super(context);
        View.inflate(context, R.layout.slider_view, this);
        time = (TextView) findViewById(R.id.tv_time);
        date = (TextView) findViewById(R.id.tv_date);
        // Every construction replaces the static field with a receiver bound to this page's two
        // TextViews.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showTime();
            }
        };
        // The text is filled here because the first time tick arrives only at the next minute
        // change.
        showTime();
    }

    private void showTime() {
        Date now = new Date();
        time.setText(DateFormat.getTimeFormat(getContext()).format(now));
        date.setText(DateFormat.format("EEEE, MMMM d", now));
    }
}
