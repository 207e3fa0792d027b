/*
 * Swallows every touch it receives, so the view does no further handling. The constructor argument
 * is ignored.
 */
package app.training.session;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumingTouchListener implements View.OnTouchListener {
    public ConsumingTouchListener(int variant) {}

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // consume touch events
        return true;
    }
}
