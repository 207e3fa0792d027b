/*
 * Mirrors a boolean loading flag from an observed value onto the fragment's swipe-refresh spinner,
 * so the spinner shows exactly while the value is true.
 */
package app.constants;

import androidx.lifecycle.Observer;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.CustomSwipeRefreshLayout;
import com.cyrelin.app.ui.common.PptViewFragment;

import yf.Intrinsics;

public final class PptViewRefreshObserver implements Observer {
    public final PptViewFragment fragment;

    public PptViewRefreshObserver(PptViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object it) {
        PptViewFragment fragment = this.fragment;
        // The value must be a Boolean, and a null is unboxed by setRefreshing and throws
        // NullPointerException.
        Boolean isLoading = (Boolean) it;
        int initialValue = PptViewFragment.initialValue;
        Intrinsics.f(fragment, "this$0");
        CustomSwipeRefreshLayout layout = (CustomSwipeRefreshLayout) fragment.findCachedViewById(R.id.swipeRefreshLayout);
        Intrinsics.e(isLoading, "it");
        layout.setRefreshing(isLoading);
    }
}
