/*
 * Placeholder page: a RelativeLayout that inflates the empty_view layout as its only child, used
 * by MainActivity's pager when no PIN is set.
 */
package apps.brigade.parallaxscreenlock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class EmptyView extends RelativeLayout {

    public EmptyView(Context context) {
        super(context);
        init();

    }


    private void init() {
        RelativeLayout lytContainer = (RelativeLayout) View.inflate(getContext(), R.layout.empty_view, null);
        addView(lytContainer);


    }


}
