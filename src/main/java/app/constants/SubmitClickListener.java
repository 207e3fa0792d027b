/*
 * Handles submit-style clicks for eight unrelated screens, picking the action by the int given at
 * construction and casting the stored target to the type that branch needs. Most branches end by
 * closing their screen, either through a back press or a dismiss after an optional callback.
 * Branch 1 navigates from a plain view, and branch 2 hides a card in a feed row. Branch 4
 * validates a score and starts a rating upload in the view model's coroutine scope. Every kind
 * past 6 treats the target as a time picker and reports the picked time.
 */
package app.constants;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import app.util.CoroutineUtils;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;

import app.club.details.CoachOptionsAdapter;
import app.club.details.CoachOptionsSheet;
import app.feed.FeedAdapter;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.PptViewFragment;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment;
import com.cyrelin.app.ui.home.resource.goal.setting.college.school.SchoolProfileFragment;

import app.network.ApiResult;

import alvozo.ProTestingRatingViewModel;
import alvozo.TestingRatingContinuation;

import videoanalysis.FilterDialogFragment;

import kotlinx.coroutines.BuildersKt;

import app.util.ViewUtils;

import java.util.Objects;


import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

public final class SubmitClickListener implements View.OnClickListener {
    /**
     * Values 0 to 6 pick the listed screens; every other value is the time-picker branch.
     */
    public final int kind;
    public final Object target;

    public SubmitClickListener(int i, Object o) {this.kind = i;this.target = o;}

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
                PptViewFragment fragment = (PptViewFragment) target;
                int DEFAULT_CODE = PptViewFragment.initialValue;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.requireActivity().onBackPressed();
            }
            case 1 -> {
                // Here the target is the view itself, which serves as the source for navigating to
                // the select-user destination.
                View view = (View) target;
                Intrinsics.checkNotNullParameter(view, "$this_apply");
                CoroutineUtils.navigate(view, R.id.global_selectUser_fragment);
            }
            case 2 -> {
                FeedAdapter.QuoteViewHolder holder = (FeedAdapter.QuoteViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // Only this row's view is changed; nothing here touches the list data.
                CardView quoteListParentView = (CardView) holder.itemView.findViewById(R.id.quoteListParentView);
                Intrinsics.checkNotNullExpressionValue(quoteListParentView, "quoteListParentView");
                ViewUtils.gone(quoteListParentView);
            }
            case 3 -> {
                FilterDialogFragment fragment = (FilterDialogFragment) target;
                int DEFAULT_INDEX = FilterDialogFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Function0<Unit> onApply = fragment.onApply;
                // onApply is optional, so the dialog closes even when no handler is set.
                if (onApply != null) onApply.invoke();
                fragment.dismiss();
            }
            case 4 -> {
                ProTestingRatingFragment fragment = (ProTestingRatingFragment) target;
                int DEFAULT_INDEX = ProTestingRatingFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ProTestingRatingViewModel viewModel = fragment.getViewModel();
                AppCompatEditText editText = (AppCompatEditText) fragment.findCachedView(R.id.scoreEditText);
                Intrinsics.checkNotNullExpressionValue(editText, "scoreEditText");
                String score = ViewUtils.textValue(editText);
                AlvoZo exercise = fragment.exercise;
                Integer exerciseIdObj = exercise != null ? exercise.getExerciseId() : null;
                // With no exercise, the id and the max score both fall back to 0.
                int exerciseId = exerciseIdObj != null ? exerciseIdObj : 0;
                AlvoZo exercise1 = fragment.exercise;
                Integer maxScoreObj = exercise1 != null ? exercise1.getMaxScore() : null;
                int maxScore = maxScoreObj != null ? maxScoreObj : 0;
                String exerciseType = fragment.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE");
                // type and duration default to an empty string when absent, while exerciseType may
                // be null; a missing program id reads as 0.
                String type = fragment.requireArguments().getString("INTENT_EXTRA_TYPE", "");
                Intrinsics.checkNotNullExpressionValue(type, "requireArguments().getSt\u2026ng(INTENT_EXTRA_TYPE, \"\")");
                String duration = fragment.requireArguments().getString("INTENT_EXTRA_DURATION", "");
                Intrinsics.checkNotNullExpressionValue(duration, "requireArguments().getSt\u2026NTENT_EXTRA_DURATION, \"\")");
                Integer userProgramId = fragment.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID");
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(score, "score");
                Intrinsics.checkNotNullParameter(userProgramId, "userProgramId");
                // An empty score posts error_msg_score. Otherwise, when maxScore is positive, the
                // text is parsed and compared: with a max of 10, "12" posts error_msg_valid_score
                // and "8" passes. With maxScore 0 the upper bound is skipped and the text is not
                // parsed here.
                if (score.length() == 0)
                    viewModel.getPointsLiveData().setValue(R.string.error_msg_score);
                else if (maxScore > 0 && Integer.parseInt(score) > maxScore)
                     viewModel.getPointsLiveData().setValue(R.string.error_msg_valid_score);
                else {
                    // Loading is published before the launch, so observers see the busy state
                    // before any result the coroutine posts; the view-model scope ends the work
                    // when the view model is cleared.
                    viewModel.getTestingResult().setValue(new ApiResult.Loading(false, false));
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TestingRatingContinuation(viewModel, type, score, userProgramId, exerciseId,
                                    exerciseType, duration, null));
                }
            }
            case 5 -> {
                CoachOptionsSheet sheet = (CoachOptionsSheet) target;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                // Unlike the coach options branch in FragmentActionClickListener, the selection is
                // passed on without checking for empty text. A set listener with an unset adapter
                // throws before dismiss.
                var fun = sheet.getOnOptionSelected();
                if (fun != null) {
                    CoachOptionsAdapter adapter = sheet.coachOptionsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coachOptionsAdapter");
                        throw null;
                    } else {
                        String selected = adapter.getSelectedOption();
                        fun.invoke(selected);
                    }
                }
                sheet.dismiss();
            }
            case 6 -> {
                SchoolProfileFragment fragment = (SchoolProfileFragment) target;
                int DEFAULT_INDEX = SchoolProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ComponentActivity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, and in that case the
                // click does nothing.
                if (activity != null) activity.onBackPressed();
            }
            default -> {
                // leave keyboard mode or give feedback, report the picked time, then dismiss
                TimePickerDialog picker = (TimePickerDialog) target;
                picker.tryVibrate();
                // The listener is optional, so the picked hour, minute and second are read only
                // when one is set; the dialog is dismissed either way.
                TimePickerDialog.OnTimeSetListener listener = picker.getOnTimeSetListener();
                if (listener != null) {
                    Timepoint time = picker.getSelectedTime();
                    int hours = time.getHour();
                    int minutes = time.getMinute();
                    int seconds = time.getSecond();
                    listener.onTimeSet(picker, hours, minutes, seconds);
                }
                picker.dismiss();
            }
        }
    }
}
