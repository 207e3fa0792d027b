/*
 * Touch listener that reports every touch event as handled by always returning true, so the
 * touched view gets no further handling of it.
 */
package home.notifications;

import android.view.MotionEvent;
import android.view.View;

import com.cyrelin.app.ui.home.HomeActivity;

public final class ConsumingTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int num = HomeActivity.INITIAL_TAB_INDEX;
        return true;
    }
}
