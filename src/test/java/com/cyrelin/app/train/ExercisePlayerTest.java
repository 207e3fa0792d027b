package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.home.train.career.CareerFragment;
import com.cyrelin.app.ui.home.train.career.training.CareerTrainingFragment;
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewFragment;
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment;
import com.cyrelin.app.ui.home.train.melsanix.TrainingCompleteDialog;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exercise player runs a career section's exercises (countdown, rest, next) and ends in "Good job". */
@RunWith(RobolectricTestRunner.class)
public class ExercisePlayerTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(View root, int id) {
        return TrainStandIn.texts(root.findViewById(id)).trim();
    }

    /** Career, "Session 1", its section "Warm up" (toe taps 30 s + 10 s rest, sole rolls 30 s), "Begin session". */
    private MelsaNixFragment beginWarmUp() throws Exception {
        standIn.start();
        PlanPurchase.buy();
        CareerFragment career = standIn.openCareer();
        RecyclerView levels = career.requireView().findViewById(R.id.careerRecyclerView);
        TrainStandIn.waitFor(() -> levels.getChildCount() > 1);
        levels.getChildAt(1).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof CareerTrainingFragment);
        RecyclerView sections = standIn.current().requireView().findViewById(R.id.trainRecyclerView);
        TrainStandIn.waitFor(() -> sections.getChildCount() == 2);
        sections.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingPreviewFragment);
        TrainingPreviewFragment preview = (TrainingPreviewFragment) standIn.current();
        TrainStandIn.waitFor(() -> preview.trainingPreviewAdapter.getItemCount() == 2);
        preview.requireView().findViewById(R.id.beginSessionButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof MelsaNixFragment);
        return (MelsaNixFragment) standIn.current();
    }

    @Test
    public void exercisesCountDownRestAdvanceAndTheCompletedSectionSaysGoodJob() throws Exception {
        MelsaNixFragment player = beginWarmUp();
        View screen = player.requireView();
        pass(5);   // the video became ready: the toe taps' 30 s run
        assertTrue(text(screen, R.id.timeLeftTextView), text(screen, R.id.timeLeftTextView).startsWith("00:2"));
        pass(26);   // the exercise ends: it is sent as complete and the 10 s rest counts down
        assertEquals(View.VISIBLE, screen.findViewById(R.id.durationWaitTextView).getVisibility());
        TrainStandIn.waitFor(() -> player.getViewModel$app().getMelsaNixLiveData().getValue() != null);   // the server's answer
        assertEquals(0, player.melsaNixAdapter.getSelectedPosition());
        pass(11);   // the rest is over: on to the sole rolls
        assertEquals(1, player.melsaNixAdapter.getSelectedPosition());
        assertEquals(1, (int) player.melsaNixAdapter.getItem(0).isComplete());
        pass(31);   // the last exercise ends: the section is complete
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingCompleteDialog);
        View dialog = standIn.current().requireView();
        assertEquals("Good job!", text(dialog, R.id.titleTextView));
        assertEquals("You completed this training and earned 20 points.", text(dialog, R.id.infoTextView));

        dialog.findViewById(R.id.okButton).performClick();   // OK closes it: back on the section's preview
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingPreviewFragment);
        TrainingPreviewFragment preview = (TrainingPreviewFragment) standIn.current();
        TrainStandIn.waitFor(() -> preview.trainingPreviewAdapter.getItemCount() == 2);
        assertEquals(1, (int) preview.trainingPreviewAdapter.getItems().get(1).isComplete());
    }

    @Test
    public void afterARatedExerciseOkGoesOnToTheWorkoutSummary() throws Exception {
        standIn.start();
        android.os.Bundle args = new android.os.Bundle();   // what the testing rating hands the dialog
        args.putString("INTENT_EXTRA_TITLE", "Well done!");
        args.putString("INTENT_EXTRA_EXERCISE_TYPE", "Testing");
        args.putString("INTENT_EXTRA_TYPE", "Testing");
        args.putString("INTENT_EXTRA_SUB_TITLE", "10 m sprint");
        args.putString("INTENT_EXTRA_SCORE", "7");
        TrainingCompleteDialog dialog = (TrainingCompleteDialog) standIn.open(R.id.TrainingCompleteDialog, args);
        dialog.requireView().findViewById(R.id.okButton).performClick();
        TrainStandIn.waitFor(() -> standIn.nav.getCurrentDestination().getId() == R.id.workoutSummaryFragment);
        android.os.Bundle summary = standIn.current().requireArguments();
        assertEquals("10 m sprint", summary.getString("INTENT_EXTRA_TITLE"));
        assertEquals("7", summary.getString("INTENT_EXTRA_SCORE"));
        assertEquals(1, standIn.nav.getBackStack().size() - 1);   // the dialog is gone from the back stack (graph + summary)
    }

    @Test
    public void aLostConnectionOnCompletionIsShownAndThePlayerStays() throws Exception {
        MelsaNixFragment player = beginWarmUp();
        standIn.server.destroy();   // the connection is lost while the toe taps run
        standIn.server.waitFor();
        standIn.server = null;
        pass(31);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(player.requireActivity().getWindow().getDecorView())
                .contains(player.getString(R.string.no_internet_message)));
        assertTrue(standIn.current() instanceof MelsaNixFragment);
    }
}
