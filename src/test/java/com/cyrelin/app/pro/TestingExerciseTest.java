package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.pro.program.session.type.TestingExerciseFragment;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Testing exercise: begun from its section's preview, its timer counts the time taken, the score completes it. */
@RunWith(RobolectricTestRunner.class)
public class TestingExerciseTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void theTestingExerciseTimesTheTryThenItsScoreCompletesIt() throws Exception {
        standIn = new ProStandIn(true);
        standIn.beginTestingSection("Juggling");

        Fragment exercise = standIn.current();
        assertTrue(exercise instanceof TestingExerciseFragment);
        List<String> texts = ProStandIn.texts(exercise.requireView());
        assertTrue(texts.toString(), texts.contains("Juggling count"));
        exercise.requireView().findViewById(R.id.playImageView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        String shown = ((TextView) exercise.requireView().findViewById(R.id.timeLeftTextView)).getText().toString();
        assertTrue(shown, shown.equals("Time: 00:05") || shown.equals("Time: 00:06"));
        exercise.requireView().findViewById(R.id.finishButton).performClick();
        standIn.settle();

        Fragment rating = standIn.current();
        assertTrue(rating instanceof ProTestingRatingFragment);
        Bundle args = rating.requireArguments();
        assertEquals("Testing", args.getString("INTENT_EXTRA_EXERCISE_TYPE"));
        assertTrue(args.getString("INTENT_EXTRA_DURATION"), List.of("5", "6").contains(args.getString("INTENT_EXTRA_DURATION")));
        ((EditText) rating.requireView().findViewById(R.id.scoreEditText)).setText("8");
        rating.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertEquals(R.id.TrainingCompleteDialog, standIn.navController.getCurrentDestination().getId());
    }

    @Test
    public void withoutConnectionTheTestingExerciseSaysSo() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_SECTION_ID", 3);
        args.putString("INTENT_EXTRA_EXERCISE_TYPE", "Testing");
        args.putString("INTENT_EXTRA_TYPE", "Testing");
        standIn.navController.navigate(R.id.testingExerciseFragment, args);
        standIn.settle();
        Fragment exercise = standIn.current();
        List<String> texts = ProStandIn.texts(exercise.requireView());
        assertTrue(texts.toString(), texts.contains(exercise.getString(R.string.no_internet_message)));
        assertTrue(exercise.requireView().findViewById(R.id.errorButton).isShown());
    }
}
