/*
 * Routes clicks from several screens through one View.OnClickListener. The constructor stores an
 * integer kind and a target object, and onClick switches on kind, casts target to the dialog,
 * sheet, fragment, activity or view that branch expects, and runs that screen's action. Kinds 0
 * through 9 each have their own branch, and any other value falls to the time picker branch. Most
 * branches end by dismissing a dialog, navigating, or passing a value to a callback held by the
 * target, so those callbacks must be set before the click arrives.
 */
package app.constants;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.util.CoroutineUtils;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Group;

import app.click.CoachOptionsAdapter;
import app.melsanix.TrainingCompleteArgsBuilder;
import app.click.CoachOptionsSheet;
import app.pro.trainerui.ProTrainerPreviewArgs;
import app.training.session.EditWeightDialog;
import app.ui.base.BaseFragment;
import app.ui.challenges.ChallengeOptionsSheet;
import app.ui.filter.ImagePickerUtils;
import app.network.ApiResult;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.home.HomeActivity;
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerPreviewFragment;
import com.cyrelin.app.ui.home.resource.player.AudioPlayerFragment;
import com.cyrelin.app.ui.home.train.individual.rating.IndividualRatingFragment;
import com.cyrelin.app.ui.home.train.melsanix.TrainingCompleteDialog;

import kotlinx.coroutines.BuildersKt;

import app.util.ViewUtils;

import java.util.Objects;

import kotlin.Unit;

import rating.IndividualRatingViewModel;
import rating.SubmitRatingBlock;

import app.preferences.PreferenceStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick. Values 0 to 9 have their own case, and every other value,
     * negative ones included, runs the time picker branch.
     */
    public final int kind;
    /**
     * Cast in onClick to the type the chosen kind expects, so a kind paired with the wrong object
     * fails with ClassCastException only when the view is clicked, not when the listener is built.
     */
    public final Object target;
    public ButtonClickListener(int i, Object o) {this.kind = i;this.target = o;}

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                // ImagePickerDialog: clear selections, notify callback and dismiss
                ImagePickerDialog dialog = (ImagePickerDialog) target;
                int DEFAULT_VALUE = ImagePickerDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                ImagePickerUtils instance = ImagePickerUtils.INSTANCE;
                // Selections held by ImagePickerUtils are cleared before the camera callback runs,
                // so the listener starts from an empty selection. A missing listener is skipped,
                // but the dialog still closes.
                ImagePickerUtils.clear();
                ImagePickerUtils.SourceListener cb = dialog.getSourceListener();
                if (cb != null) cb.onCameraSelected();
                dialog.dismiss();
            }
            case 1 -> {
                // BaseFragment: navigate to profile
                View view = (View) target;
                int DEFAULT_VALUE = BaseFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                // Here the target is the view itself rather than a fragment, and navigation to the
                // profile destination starts from that view.
                CoroutineUtils.navigate(view, R.id.global_action_profile);
            }
            case 2 -> {
                // HomeActivity: hide introduction group and mark shown
                HomeActivity activity = (HomeActivity) target;
                int DEFAULT_VALUE = HomeActivity.INITIAL_TAB_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Group introGroup = (Group) activity.findViewCached(R.id.introGroup);
                Intrinsics.checkNotNullExpressionValue(introGroup, "introGroup");
                // 8 is View.GONE, so the group leaves the layout. The preference write that
                // follows records that the intro has been shown.
                introGroup.setVisibility(8);
                ((PreferenceStore) activity.userSession.getValue()).markIntroShown();
            }
            case 3 -> {
                // ChallengeOptionsSheet: trigger onDelete and dismiss
                ChallengeOptionsSheet sheet = (ChallengeOptionsSheet) target;
                int DEFAULT_VALUE = ChallengeOptionsSheet.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                Function0<Unit> onDelete = sheet.getOnDelete();
                // A null onDelete throws through the Kotlin intrinsic, so dismiss below is reached
                // only after the callback has run.
                if (onDelete == null) Intrinsics.throwUninitializedPropertyAccessException("onDelete");
                else onDelete.invoke();
                sheet.dismiss();
            }
            case 4 -> {
                // CoachOptionsSheet: send selected option and dismiss
                CoachOptionsSheet sheet = (CoachOptionsSheet) target;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                Function1 fun = sheet.getOnSelected();
                // Both the callback and the adapter must be set. If either is null the intrinsic
                // throws and the sheet stays open; otherwise the adapter's current selection is
                // passed on before dismissing.
                if (fun == null) Intrinsics.throwUninitializedPropertyAccessException("selectedOptionsFun");
                else {
                    CoachOptionsAdapter adapter = sheet.getCoachOptionsAdapter();
                    if (adapter == null) Intrinsics.throwUninitializedPropertyAccessException("coachOptionsAdapter");
                    else fun.invoke(adapter.getSelectedOption());
                }
                sheet.dismiss();
            }
            case 5 -> {
                // EditWeightDialog: validate and send weight value
                EditWeightDialog dialog = (EditWeightDialog) target;
                int DEFAULT_VALUE = EditWeightDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                AppCompatEditText editText = (AppCompatEditText) dialog.findCachedView(R.id.editText);
                Intrinsics.checkNotNullExpressionValue(editText, "editText");
                // An empty field shows the weight error on the input and leaves the dialog open.
                // Only non-empty text reaches the callback, passed as the raw string with no
                // numeric check here.
                if (ViewUtils.textValue(editText).length() == 0) {
                    editText = (AppCompatEditText) dialog.findCachedView(R.id.editText);
                    Intrinsics.checkNotNullExpressionValue(editText, "editText");
                    ViewUtils.showError(editText, R.string.error_msg_enter_weight);
                } else {
                    Function1 fun = dialog.getOnValueSaved();
                    if (fun == null) Intrinsics.throwUninitializedPropertyAccessException("selectedOptionsFun");
                    else {
                        editText = (AppCompatEditText) dialog.findCachedView(R.id.editText);
                        Intrinsics.checkNotNullExpressionValue(editText, "editText");
                        fun.invoke(ViewUtils.textValue(editText));
                        // Dismiss sits inside the success branch, so failed validation or a
                        // missing callback never closes the dialog.
                        dialog.dismiss();
                    }
                }
            }
            case 6 -> {
                // ProTrainerPreviewFragment: navigate to featured exercise
                ProTrainerPreviewFragment fragment = (ProTrainerPreviewFragment) target;
                int DEFAULT_CODE = ProTrainerPreviewFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The args object is built from the fragment itself and passed with the action to
                // the featured exercise destination.
                CoroutineUtils.navigate(
                        fragment,
                        R.id.action_proTrainerPreviewFragment_to_proFeaturedExerciseFragment,
                        new ProTrainerPreviewArgs(fragment));
            }
            case 7 -> {
                // AudioPlayerFragment: share audio URL
                AudioPlayerFragment fragment = (AudioPlayerFragment) target;
                int INITIAL_STATE = AudioPlayerFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                StringBuilder sb = new StringBuilder("Audio: ");
                // If the audio URL argument is absent, getString returns null and StringBuilder
                // appends the text null, giving "Audio: null". requireArguments throws if the
                // fragment has no arguments at all.
                sb.append(fragment.requireArguments().getString("INTENT_EXTRA_AUDIO_URL"));
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                intent.setType("text/plain");
                // ACTION_SEND with type text/plain hands the single line of text to whichever app
                // the system offers for sharing.
                fragment.startActivity(intent);
            }
            case 8 -> {
                // IndividualRatingFragment: submit score
                IndividualRatingFragment fragment = (IndividualRatingFragment) target;
                int defaultValue = IndividualRatingFragment.defaultValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                IndividualRatingViewModel viewModel = fragment.getViewModel();
                AppCompatEditText editText = (AppCompatEditText) fragment.findChildViewById(R.id.scoreEditText);
                Intrinsics.checkNotNullExpressionValue(editText, "scoreEditText");
                String score = ViewUtils.textValue(editText);
                Training train = fragment.getTraining();
                // Without a training both values fall back to 0. A maxScore of 0 rejects any
                // positive score, and an accepted submit goes out with training id 0.
                int trainingId = train != null ? train.getId() : 0;
                Integer maxScoreObj = train != null ? train.getMaxScore() : null;
                int maxScore = maxScoreObj != null ? maxScoreObj : 0;
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(score, "score");
                if (score.length() == 0) viewModel.getErrorLiveData().setValue(R.string.error_msg_score);
                else if (Integer.parseInt(score) > maxScore) {
                    viewModel.getErrorLiveData().setValue(R.string.error_msg_valid_score);
                } else {
                    // Loading is posted before the coroutine starts, so observers can show
                    // progress at once. SubmitRatingBlock then runs in the view model scope with
                    // the score string and training id, and is cancelled along with that scope.
                    viewModel.getResultLiveData().setValue(new ApiResult.Loading(false, false));
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitRatingBlock(viewModel, score, trainingId, null));
                }
            }
            case 9 -> {
                // TrainingCompleteDialog: OK goes on to the workout summary after a rated exercise, else closes the dialog
                TrainingCompleteDialog dialog = (TrainingCompleteDialog) target;
                int DEFAULT_INDEX = TrainingCompleteDialog.DEFAULT_INDEX;
                // A null exercise type argument makes the dialog pop itself off the back stack.
                // Any non-null value sends the user on to the workout summary, with args built
                // from the dialog.
                if (dialog.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE") == null) CoroutineUtils.popBackStack(dialog);
                else CoroutineUtils.navigate(dialog, R.id.action_TrainingCompleteDialog_to_workoutSummaryFragment, new TrainingCompleteArgsBuilder(dialog));
            }
            default -> {
                com.wdullaer.materialdatetimepicker.time.TimePickerDialog picker = (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) target;
                int pickerState = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.SECOND_INDEX;
                ((com.wdullaer.materialdatetimepicker.time.RadialPickerLayout) picker.requireView().findViewById(R.id.mdtp_time_picker)).setCurrentItemShowing(2, true);
                picker.tryVibrate();
            }
        }
    }

}
