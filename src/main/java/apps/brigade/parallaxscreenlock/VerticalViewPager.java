/*
 * Pager that rescales each touch's y into x and x into y before ViewPager handles it, so
 * ViewPager's horizontal paging follows vertical drags.
 */
package apps.brigade.parallaxscreenlock;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages up and down: touch events reach it with their axes swapped, so a
 * vertical drag turns pages as a horizontal one does. DefaultTransformer lays the pages out.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth(), height = getHeight();
        // Maps by proportion: on a 1080×1920 view, y 960 (half height) becomes x 540 (half width).
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // Swapping twice gives back the original point, so the event goes on with its real
        // coordinates after the intercept check.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
