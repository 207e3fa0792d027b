/*
 * Routes a click to one of five screen actions chosen by an int fixed at construction, and casts
 * the stored target to the type that branch needs. Kind 0 goes back, and kinds 1 and 3 run an
 * optional callback and then dismiss their dialog. Kind 2 posts a filter event on the default
 * EventBus and dismisses. Any other kind sends an in-app activity on to the next screen and
 * finishes it. A kind paired with a target of the wrong type throws ClassCastException, but only
 * when the view is clicked.
 */
package app.constants;

import android.content.Intent;
import android.view.View;

import app.challenge.create.ImagePickerDialogFragment;
import app.coach.CoachOptionsFragment;
import app.coach.StringOptionAdapter;
import app.ui.filter.CallUpFilter;
import app.ui.filter.RankFilter;

import com.cyrelin.app.ui.authentication.completeprofile.CompleteProfileActivity;
import com.cyrelin.app.ui.common.FullScreenImageFragment;
import com.cyrelin.app.ui.common.model.User;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.inapp.InAppActivity;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;

import ranking.filter.FilterBottomSheet;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch: 0 to 3 map to the fragments below, and every other value goes to
     * the activity branch.
     */
    public final int kind;
    /**
     * The screen the click acts on; its runtime type must match the branch that kind picks.
     */
    public final Object target;
    public FragmentActionClickListener(int i, Object o) { this.kind = i; this.target = o; }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                // FullScreenImageFragment: close fragment
                FullScreenImageFragment fragment = (FullScreenImageFragment) target;
                int DEFAULT_CODE = FullScreenImageFragment.initialValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().onBackPressed();
            }
            case 1 -> {
                // ImagePickerDialogFragment: notify callback and dismiss
                ImagePickerDialogFragment fragment = (ImagePickerDialogFragment) target;
                int DEFAULT_CODE = ImagePickerDialogFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The camera callback is optional; with none set, the dialog is still dismissed.
                Function0<Unit> callback = fragment.getOnCameraPicked();
                if (callback != null) callback.invoke();
                fragment.dismiss();
            }
            case 2 -> {
                // FilterBottomSheet: apply current filter and dismiss
                FilterBottomSheet fragment = (FilterBottomSheet) target;
                int DEFAULT_CODE = FilterBottomSheet.defaultCode;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Both branches build the same request from the INTENT_EXTRA_FILTER argument and
                // differ only in the event class. A missing flag reads as false and so posts
                // RankFilter.
                if (fragment.requireArguments().getBoolean("INTENT_EXTRA_IS_FROM_CALL_UP")) {
                    EventBus eventBus = EventBus.getDefault();
                    var filter = fragment.getViewModel().buildRequest(fragment.requireArguments().getString("INTENT_EXTRA_FILTER"));
                    eventBus.post(new CallUpFilter(filter));
                } else {
                    EventBus eventBus = EventBus.getDefault();
                    var filter = fragment.getViewModel().buildRequest(fragment.requireArguments().getString("INTENT_EXTRA_FILTER"));
                    eventBus.post(new RankFilter(filter));
                }
                fragment.dismiss();
            }

            case 3 -> {
                // CoachOptionsFragment: submit selection and dismiss
                CoachOptionsFragment fragment = (CoachOptionsFragment) target;
                int DEFAULT_CODE = CoachOptionsFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                String selected = "";
                StringOptionAdapter adapter = fragment.getCoachOptionsAdapter();
                // A null adapter means the adapter property was never initialized, and the throw
                // aborts the click before dismiss.
                if (adapter != null) selected = adapter.getSelectedOption();
                else Intrinsics.throwUninitializedPropertyAccessException("coachOptionsAdapter");
                boolean isValid = selected.length() <= 0 ? false : true;
                // The listener is skipped for an empty selection and for the literal text "null",
                // but the sheet is dismissed either way; a selection of "null" closes the sheet
                // without submitting.
                if (isValid && !Intrinsics.areEqual(selected, "null")) {
                    Function1 listener = fragment.getOnSubmitListener();
                    if (listener != null) listener.invoke(selected);
                }
                fragment.dismiss();
            }
            default -> {
                // InAppActivity: navigate to HomeActivity or CompleteProfile
                InAppActivity activity = (InAppActivity) target;
                int DEFAULT_CODE = InAppActivity.DEFAULT_TAB;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                User user = activity.getUserSession().getUser();
                Intent intent;
                // Only a non-null user whose flag equals exactly 1 goes home; a missing user or
                // any other value, such as 0, goes to profile completion.
                if (user != null && user.isRegistrationComplete() == 1)
                    intent = new Intent(activity, HomeActivity.class);
                else
                    intent = new Intent(activity, CompleteProfileActivity.class);
                activity.startActivity(intent);
                // Finishing after the start removes this activity from the back stack, so pressing
                // back on the next screen does not return here.
                activity.finish();
            }
        }
    }

}
