/*
 * Routes clicks from several list adapters through one listener class: the int kind picks one of
 * nine branches, and owner and holder are cast to the pair of objects that branch expects. Each
 * branch looks up the row at the holder's binding adapter position. It then does one of three
 * things: updates selection state on the adapter and calls notifyDataSetChanged, forwards the
 * click to the adapter's itemClickListener unless the row is locked, or navigates from the clicked
 * view with CoroutineUtils.navigate. The objects passed in must match the kind, or the casts in
 * onClick throw ClassCastException.
 */
package app.click;

import app.util.CoroutineUtils;

import android.view.View;

import app.adapter.GenderFilterAdapter;
import app.coach.PlayerEvaluationOptionsAdapter;
import app.individual.IndividualAdapter;
import app.belroVex.AlvoZoNavigationArgs;
import app.belroVex.TrainingPreviewAdapter;
import app.ranking.RankAdapter;
import app.ranking.UserIdExtraInitializer;
import app.melsanix.TrainingAdapter;
import app.training.session.NormalExerciseAdapter;
import app.ui.checklist.ChecklistAdapter;

import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.FieldData;
import com.cyrelin.app.ui.common.model.Gender;
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.common.model.UserProgram;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is created per row binding and holds no state of its own beyond the three final
 * fields, so every click re-reads the current list contents.
 */
public final class ClickDispatcher implements View.OnClickListener {
    // Selects which click body runs; owner and holder are the objects that body works on.
    public final int kind;
    public final Object owner;
    public final Object holder;

    /**
     * No validation happens here; a wrong kind or mismatched owner and holder only shows up when
     * the view is clicked.
     */
    public ClickDispatcher(int kind, Object owner, Object holder) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Kinds 0 to 7 each have their own branch, and any other value falls to the training branch.
     * The locals declared below are shared by several branches.
     */
    @Override
    public final void onClick(View v) {
        Integer programId;
        Object status;
        int exerciseLocked;
        String newValue;
        // Starts true and is cleared only when the training row is not locked, so the default
        // branch returns early only for an explicit lock.
        boolean trainingLocked = true;
        String genderId = null;
        Integer unlockState = null;
        switch (this.kind) {
            case 0:
                CoachOptionsAdapter pageAdapter = (CoachOptionsAdapter) this.owner;
                CoachOptionsAdapter.OptionViewHolder pageHolder = (CoachOptionsAdapter.OptionViewHolder) this.holder;
                // Kotlin's null-parameter check throws at once if owner or holder is null, before
                // any list access.
                Intrinsics.checkNotNullParameter(pageAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pageHolder, "this$1");
                // The element may be null, so the id lookup below guards it; programId stays null
                // for a null row.
                UserProgram userProgram = pageAdapter.getOptions().get(pageHolder.getBindingAdapterPosition());
                if (userProgram != null) {
                    programId = userProgram.getId();
                } else {
                    programId = null;
                }
                // Every row is redrawn so the previously selected option loses its highlight and
                // the new one gains it.
                pageAdapter.setSelectedOption(CoroutineUtils.orZero(programId));
                pageAdapter.notifyDataSetChanged();
                return;
            case 1:
                NormalExerciseAdapter.ExerciseViewHolder exerciseViewHolder = (NormalExerciseAdapter.ExerciseViewHolder) this.owner;
                NormalExerciseAdapter normalExerciseAdapter = (NormalExerciseAdapter) this.holder;
                Intrinsics.checkNotNullParameter(exerciseViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(normalExerciseAdapter, "this$1");
                // A holder not bound to a position reports a negative value; the lock check is
                // then skipped and the click is still forwarded.
                if (exerciseViewHolder.getBindingAdapterPosition() >= 0) {
                    AlvoZo alvoZo = normalExerciseAdapter.exercises.get(exerciseViewHolder.getBindingAdapterPosition());
                    if (alvoZo != null) {
                        status = alvoZo.isUnlock();
                    } else {
                        status = null;
                    }
                    // The exercise is fetched twice at the same position; a null isUnlock counts
                    // as unlocked.
                    if (status != null) {
                        AlvoZo alvoZo2 = normalExerciseAdapter.exercises.get(exerciseViewHolder.getBindingAdapterPosition());
                        if (alvoZo2 != null) {
                            Integer exerciseStatus = alvoZo2.isUnlock();
                            // Only an isUnlock of exactly 0 means locked: 0 blocks the click,
                            // while 1, 2 or null let it through.
                            if (exerciseStatus != null && exerciseStatus.intValue() == 0) {
                                exerciseLocked = 1;
                            } else {
                                exerciseLocked = 0;
                            }
                            if (exerciseLocked != 0) {
                                return;
                            }
                        }
                    }
                }
                // Reached for unlocked exercises, unbound holders and rows whose status is null.
                normalExerciseAdapter.itemClickListener.onClick(v);
                return;
            case 2:
                TrainingPreviewAdapter trainingPreviewAdapter = (TrainingPreviewAdapter) this.owner;
                TrainingPreviewAdapter.TrainingPreviewViewHolder trainingPreviewViewHolder = (TrainingPreviewAdapter.TrainingPreviewViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(trainingPreviewAdapter, "this$0");
                Intrinsics.checkNotNullParameter(trainingPreviewViewHolder, "this$1");
                // The adapter and holder are wrapped in navigation args so the destination can be
                // built from the clicked row.
                CoroutineUtils.navigate(v, R.id.action_alvoZoPreviewFragment_to_proSessionExerciseFragment, new AlvoZoNavigationArgs(trainingPreviewAdapter, trainingPreviewViewHolder));
                return;
            case 3:
                RankAdapter rankAdapter = (RankAdapter) this.owner;
                RankAdapter.RankViewHolder rankViewHolder = (RankAdapter.RankViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(rankAdapter, "this$0");
                Intrinsics.checkNotNullParameter(rankViewHolder, "this$1");
                // Opens the profile destination, with the args object built from the clicked rank
                // row.
                CoroutineUtils.navigate(v, R.id.global_action_profile, new UserIdExtraInitializer(rankAdapter, rankViewHolder));
                return;
            case 4:
                PlayerEvaluationOptionsAdapter coachOptionsAdapter2 = (PlayerEvaluationOptionsAdapter) this.owner;
                PlayerEvaluationOptionsAdapter.CoachOptionsViewHolder coachOptionsViewHolder = (PlayerEvaluationOptionsAdapter.CoachOptionsViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(coachOptionsAdapter2, "this$0");
                Intrinsics.checkNotNullParameter(coachOptionsViewHolder, "this$1");
                // getOrNull returns null for an index outside the list, including -1, so an
                // unbound holder makes this click a no-op.
                PlayerEvaluationReview playerEvaluationReview = (PlayerEvaluationReview) CollectionsKt.getOrNull(coachOptionsAdapter2.getItems(), coachOptionsViewHolder.getBindingAdapterPosition());
                if (playerEvaluationReview != null) {
                    coachOptionsAdapter2.setSelectedOption(playerEvaluationReview);
                    coachOptionsAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
            case 5:
                FieldData fieldData = (FieldData) this.owner;
                ChecklistAdapter checklistAdapter = (ChecklistAdapter) this.holder;
                // Only the adapter is null-checked; owner here is the row's data item rather than
                // an adapter.
                Intrinsics.checkNotNullParameter(checklistAdapter, "this$0");
                // Task rows toggle their value between "0" and "1".
                if (Intrinsics.areEqual(fieldData.getCategory(), "Task")) {
                    // For example "1" becomes "0", while "0", null or any other value becomes "1".
                    String currentValue = fieldData.getValue();
                    if (Intrinsics.areEqual(currentValue, "1")) {
                        newValue = "0";
                    } else {
                        newValue = "1";
                    }
                    fieldData.setValue(newValue);
                    checklistAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 6:
                GenderFilterAdapter genderFilterAdapter = (GenderFilterAdapter) this.owner;
                GenderFilterAdapter.GenderFilterViewHolder genderFilterViewHolder = (GenderFilterAdapter.GenderFilterViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(genderFilterAdapter, "this$0");
                Intrinsics.checkNotNullParameter(genderFilterViewHolder, "this$1");
                // Holds the selection before this click, compared below with the clicked row's id.
                String currentGender = genderFilterAdapter.selectedGender;
                Gender gender = genderFilterAdapter.genders.get(genderFilterViewHolder.getBindingAdapterPosition());
                if (gender != null) {
                    genderId = gender.getId();
                }
                // Clicking the selected gender again clears the selection.
                String newGender = null;
                // If the ids differ the clicked row's id is chosen; if they match, including both
                // null, newGender stays null.
                if (!Intrinsics.areEqual(currentGender, genderId)) {
                    Gender gender2 = genderFilterAdapter.genders.get(genderFilterViewHolder.getBindingAdapterPosition());
                    if (gender2 != null) {
                        newGender = gender2.getId();
                    }
                }
                // Writing the field directly and redrawing all rows keeps only one gender
                // highlighted.
                genderFilterAdapter.selectedGender = newGender;
                genderFilterAdapter.notifyDataSetChanged();
                return;
            case 7:
                IndividualAdapter individualAdapter = (IndividualAdapter) this.owner;
                IndividualAdapter.IndividualViewHolder individualViewHolder = (IndividualAdapter.IndividualViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(individualAdapter, "this$0");
                Intrinsics.checkNotNullParameter(individualViewHolder, "this$1");
                // Clicking the selected row sets -1, clearing the selection; for example selected
                // 2 and clicked 2 gives -1, while clicked 4 gives 4.
                individualAdapter.setSelectedPosition(individualAdapter.getSelectedPosition() == individualViewHolder.getBindingAdapterPosition() ? -1 : individualViewHolder.getBindingAdapterPosition());
                individualAdapter.notifyDataSetChanged();
                return;
            // Covers kind 8 and any unknown kind, so a bad kind with non-training objects fails in
            // the casts below.
            default:
                TrainingAdapter trainingAdapter = (TrainingAdapter) this.owner;
                TrainingAdapter.TrainingViewHolder trainingViewHolder = (TrainingAdapter.TrainingViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(trainingAdapter, "this$0");
                Intrinsics.checkNotNullParameter(trainingViewHolder, "this$1");
                // A null training leaves unlockState null, which the check below treats as
                // unlocked.
                Training training = trainingAdapter.getTrainingList().get(trainingViewHolder.getBindingAdapterPosition());
                if (training != null) {
                    unlockState = training.isUnlock;
                }
                // Locked only when isUnlock is exactly 0; null or any non-zero value clears
                // trainingLocked.
                if (unlockState == null || unlockState.intValue() != 0) {
                    trainingLocked = false;
                }
                if (trainingLocked) {
                    return;
                }
                // Unlocked rows hand the click to the adapter's shared listener, which receives
                // the original view.
                trainingAdapter.itemClickListener.onClick(v);
                return;
        }
    }
}
