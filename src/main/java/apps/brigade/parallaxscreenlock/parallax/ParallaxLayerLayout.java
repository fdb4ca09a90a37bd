/*
 * FrameLayout whose children are shifted by a SensorTranslationUpdater: setTranslationUpdater
 * subscribes this layout, and each sensor reading then calls updateTranslations with both values
 * kept within -1 to 1.
 */
package apps.brigade.parallaxscreenlock.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose child layers move with the translation its updater hands it, each by its own
 * depth: the first child, the deepest, moves the most.
 */
public class ParallaxLayerLayout extends FrameLayout {

    /** How far the deepest layer moves, in dp, at the largest tilt. */
    private static final float MAX_OFFSET = 24;

    public ParallaxLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslationUpdater(SensorTranslationUpdater translationUpdater) {
        translationUpdater.subscribe(this);
    }

    /** x and y run from -1 to 1; 0, 0 puts every layer at rest. */
    void updateTranslations(float x, float y) {
        // Example with three children at density 2: offset is 48 px and the depths are 3/3, 2/3
        // and 1/3. At x = 1 the children move 48, 32 and 16 px, so even the last child moves a
        // third of the way.
        float offset = MAX_OFFSET * getResources().getDisplayMetrics().density;
        int layers = getChildCount();
        for (int i = 0; i < layers; i++) {
            float depth = (float) (layers - i) / layers;
            getChildAt(i).setTranslationX(x * offset * depth);
            getChildAt(i).setTranslationY(y * offset * depth);
        }
    }
}
