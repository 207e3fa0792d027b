package app.training.session;

import android.view.MotionEvent;
import android.view.View;

public final class FragmentTouchListener implements View.OnTouchListener {

    public final int page;

    public FragmentTouchListener(int page) {
		this.page = page;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// the touch is never consumed, whichever screen registered the listener
		return false;
	}

}
