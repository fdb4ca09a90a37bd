/*
 * Page transformer for VerticalViewPager that cancels each page's sideways slide and puts a
 * vertical one in its place.
 */
package apps.brigade.parallaxscreenlock;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves each page from its horizontal place in the ViewPager to a vertical one, so the pages of
 * VerticalViewPager move up and down with the drag.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // At position 0.5, this undoes the page's half-width slide to the side, and the next line
        // moves the page down half its height.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
