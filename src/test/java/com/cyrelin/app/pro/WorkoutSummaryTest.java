package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.program.session.type.WorkoutSummaryFragment;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The summary after a testing workout: a weight per exercise, the effort (required) and saving it. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutSummaryTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private static AlvoZo exercise(int id, String name) {
        AlvoZo exercise = new AlvoZo();
        exercise.setId(id);
        exercise.setName(name);
        exercise.setSets("3");
        exercise.setReps("10");
        return exercise;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void effortIsRequiredThenTheSummaryIsSaved() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        ArrayList<AlvoZo> exercises = new ArrayList<>();
        exercises.add(exercise(7001, "Squats"));
        exercises.add(exercise(7002, "Lunges"));
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_TITLE", "Leg day");
        args.putString("INTENT_EXTRA_TYPE", "Testing");
        args.putInt("INTENT_EXTRA_SECTION_ID", 70);
        args.putParcelableArrayList("INTENT_EXTRA_WEIGHT", exercises);
        standIn.navController.navigate(R.id.workoutSummaryFragment, args);
        WorkoutSummaryFragment summary = (WorkoutSummaryFragment) standIn.current();
        standIn.settle();
        assertTrue(ProStandIn.texts(summary.requireView()).contains("Leg day"));

        summary.requireView().findViewById(R.id.doneButton).performClick();
        standIn.settle();
        assertEquals(summary.getString(R.string.error_msg_select_effort),
                ((TextView) standIn.activity.findViewById(R.id.snackbar_text)).getText().toString());

        // a weight for the first exercise, through its edit dialog
        RecyclerView rows = laidOut(summary.requireView().findViewById(R.id.exerciseRecyclerView));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.editTextView).performClick();
        standIn.settle();
        DialogFragment dialog = (DialogFragment) summary.getChildFragmentManager().findFragmentByTag("EditWightDialogFragment");
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText("40");
        dialog.requireView().findViewById(R.id.saveButton).performClick();
        standIn.settle();
        assertEquals("40", summary.getExerciseAdapter().getItem(0).getUserWeight());

        // the effort, from the server's list
        summary.requireView().findViewById(R.id.effortsTextView).performClick();
        standIn.settle();
        DialogFragment sheet = (DialogFragment) summary.getChildFragmentManager().findFragmentByTag("Filter");
        RecyclerView efforts = laidOut(sheet.requireView().findViewById(R.id.optionsRecyclerView));
        efforts.findViewHolderForAdapterPosition(2).itemView.performClick();
        sheet.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertEquals("Hard", ((TextView) summary.requireView().findViewById(R.id.effortsTextView)).getText().toString());

        summary.requireView().findViewById(R.id.doneButton).performClick();
        standIn.settle();
        ApiResult<?> saved = summary.getViewModel().getSaveLiveData().getValue();
        assertTrue(String.valueOf(saved), saved instanceof ApiResult.Success);
        assertEquals("Work summary saved successfully.", ((ApiResult.Success<?>) saved).getSuccessMessage());
    }
}
