/*
 * Routes several unrelated UI and billing callbacks through one class: the constructor stores a
 * kind code and a target, and each callback casts target to the type it needs. Only onScrollChange
 * reads kind. Kind 1 pages a challenge exercise list, and any other value pages a profile gallery.
 * The settings binding, purchase-query and task-failure callbacks ignore kind. A dispatcher must
 * therefore be built with a target that matches the callback that actually fires, or the cast
 * throws ClassCastException.
 */
package app.listener;

import app.util.CoroutineUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.create.ChallengeViewModel;

import com.cyrelin.app.R;
import com.cyrelin.app.billing.BillingClientUtils;
import com.cyrelin.app.ui.home.challenge.ChallengeFragment;
import com.cyrelin.app.ui.profile.NewProfileFragment;
import com.cyrelin.app.widget.ApiViewStateConstraintLayout;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import callbacks.ResultCallbacks;

import app.util.DebugLog;

import settings.ChangeCallbacks;
import settings.ItemBinder;
import settings.SettingsHolder;

import com.google.android.gms.tasks.TaskCompletionSource;

import kotlin.jvm.internal.Intrinsics;

public final class ListenerDispatcher implements NestedScrollView.OnScrollChangeListener, ChangeCallbacks.Listener, ResultCallbacks.Callback {
    // Selects which callback body runs; target is the object that body works on.
    public final int kind;
    public final Object target;

    /**
     * Stores both values unchecked, so a wrong target type shows up only when a callback casts it.
     */
    public ListenerDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Integer galleryCount;
        Integer galleryTotal;
        Integer exerciseCount;
        Integer exerciseTotal;
        LinearLayoutManager linearLayoutManager;
        int kind = this.kind;
        // Starts null so that a layout manager which is not a LinearLayoutManager leaves no
        // first-visible position.
        Integer position = null;
        if (kind != 1) {
            NewProfileFragment newProfileFragment = (NewProfileFragment) this.target;
            Intrinsics.checkNotNullParameter(newProfileFragment, "this$0");
            // Scrolled down to the end of the content: request more items when the list is exhausted.
            if (v.getChildAt(v.getChildCount() - 1) != null && scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                // requireView throws IllegalStateException if the fragment has no view yet; the
                // same RecyclerView is looked up again for each of the three values.
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) newProfileFragment.requireView().findViewById(R.id.galleryRecyclerView)).getLayoutManager();
                if (layoutManager != null) {
                    galleryCount = Integer.valueOf(layoutManager.getChildCount());
                } else {
                    galleryCount = null;
                }
                RecyclerView.LayoutManager layoutManager2 = ((RecyclerView) newProfileFragment.requireView().findViewById(R.id.galleryRecyclerView)).getLayoutManager();
                if (layoutManager2 != null) {
                    galleryTotal = Integer.valueOf(layoutManager2.getItemCount());
                } else {
                    galleryTotal = null;
                }
                RecyclerView.LayoutManager layoutManager3 = ((RecyclerView) newProfileFragment.requireView().findViewById(R.id.galleryRecyclerView)).getLayoutManager();
                // Only a LinearLayoutManager or a subclass offers findFirstVisibleItemPosition, so
                // other managers skip that step.
                if (layoutManager3 instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager3;
                } else {
                    linearLayoutManager = null;
                }
                if (linearLayoutManager != null) {
                    position = Integer.valueOf(linearLayoutManager.findFirstVisibleItemPosition());
                }
                int orZero = CoroutineUtils.orZero(galleryCount);
                // Loads when the first visible position plus the attached children reaches the
                // adapter's item count. For example, position 15 with 5 children and 20 items
                // gives 20 >= 20 and loads; position 14 gives 19 and waits.
                if (CoroutineUtils.orZero(position) + orZero >= CoroutineUtils.orZero(galleryTotal)) {
                    newProfileFragment.getViewModel().loadProfile(newProfileFragment.getUserId(), true);
                }
            }
        } else {
            ChallengeFragment challengeFragment = (ChallengeFragment) this.target;
            Intrinsics.checkNotNullParameter(challengeFragment, "this$0");
            if (v.getChildAt(v.getChildCount() - 1) != null && scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                // The exercise list sits inside a wrapper layout whose getRecyclerView may return
                // null, and each value falls back to null in that case.
                RecyclerView recyclerView = ((ApiViewStateConstraintLayout) challengeFragment.findCachedViewById(R.id.exerciseRecyclerView)).getRecyclerView();
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager4 = recyclerView.getLayoutManager();
                    if (layoutManager4 != null) {
                        exerciseCount = Integer.valueOf(layoutManager4.getChildCount());
                    } else {
                        exerciseCount = null;
                    }
                } else {
                    exerciseCount = null;
                }
                RecyclerView recyclerView2 = ((ApiViewStateConstraintLayout) challengeFragment.findCachedViewById(R.id.exerciseRecyclerView)).getRecyclerView();
                if (recyclerView2 != null) {
                    RecyclerView.LayoutManager layoutManager5 = recyclerView2.getLayoutManager();
                    if (layoutManager5 != null) {
                        exerciseTotal = Integer.valueOf(layoutManager5.getItemCount());
                    } else {
                        exerciseTotal = null;
                    }
                } else {
                    exerciseTotal = null;
                }
                RecyclerView recyclerView3 = ((ApiViewStateConstraintLayout) challengeFragment.findCachedViewById(R.id.exerciseRecyclerView)).getRecyclerView();
                if (recyclerView3 != null) {
                    RecyclerView.LayoutManager layoutManager6 = recyclerView3.getLayoutManager();
                    if (layoutManager6 instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager6;
                    } else {
                        linearLayoutManager = null;
                    }
                    if (linearLayoutManager != null) {
                        position = Integer.valueOf(linearLayoutManager.findFirstVisibleItemPosition());
                    }
                } else {
                    position = null;
                }
                int orZero2 = CoroutineUtils.orZero(exerciseCount);
                if (CoroutineUtils.orZero(position) + orZero2 >= CoroutineUtils.orZero(exerciseTotal)) {
                    // The query type follows the exercise button's selected state: "exercise" when
                    // it is selected, "hashtag" otherwise.
                    challengeFragment.getViewModel().loadExerciseChallenges(((AppCompatButton) challengeFragment.findCachedViewById(R.id.exerciseButton)).isSelected() ? "exercise" : "hashtag", false, true);
                }
            }
        }
    }

    @Override
    public final void onChanged(ItemBinder.Holder holder) {
        SettingsHolder.Holder settingsHolder = (SettingsHolder.Holder) this.target;
        boolean shown = settingsHolder.isShown;
        holder.bind(settingsHolder.setting.title, shown);
    }

    /**
     * Marks purchases as loaded before handling them, so observers of that flag see true even when
     * the list is empty. The checkNotNullParameter calls throw NullPointerException on a null
     * target, result or list. An empty list is passed on as null.
     */
    public final void onPurchasesQueried(BillingResult billingResult, List list) {
        BillingClientUtils billingClientUtils = (BillingClientUtils) this.target;
        Intrinsics.checkNotNullParameter(billingClientUtils, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "result");
        Intrinsics.checkNotNullParameter(list, "purchasesList");
        billingClientUtils.getPurchasesLoaded().setValue(Boolean.TRUE);
        if (list.isEmpty()) {
            DebugLog.log("queryPurchases: null purchase list");
            billingClientUtils.handlePurchases(null);
            return;
        }
        billingClientUtils.handlePurchases(list);
    }

    @Override
    public final void invoke(Object obj) {
        Exception exception = (Exception) this.target;
        ((TaskCompletionSource) obj).setException(exception);
    }
}
