/*
 * Click listener whose action depends on type: any type other than 0 posts FilterEvent.DEFAULT on
 * the default EventBus, while type 0 produces no visible effect.
 */
package home.notifications;

import android.view.View;

import com.cyrelin.app.ui.home.HomeActivity;

import app.overview.ProfileConstants;
import app.ui.filter.FilterEvent;

import org.greenrobot.eventbus.EventBus;

public final class ViewClickListener implements View.OnClickListener {

    public final int type;

    public ViewClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {

        switch(type) {
            case 0:
                int num = HomeActivity.INITIAL_TAB_INDEX;
                break;
            default:
                int position = ProfileConstants.POSITION;
                // Subscribers registered on the default bus receive this event synchronously or
                // per their thread mode.
                EventBus.getDefault().post(FilterEvent.DEFAULT);
                break;
        }
    }
}
