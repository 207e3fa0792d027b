package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.program.session.type.NormalExerciseFragment;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Normal (timed video) exercise: from the countdown, its timer runs on the player, then the score completes it. */
@RunWith(RobolectricTestRunner.class)
public class NormalExerciseTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theTimedExerciseRunsAfterTheCountdownAndItsScoreCompletesIt() throws Exception {
        standIn = new ProStandIn(true);
        standIn.beginTestingSection("Sprint test");
        idle(3500);

        Fragment exercise = standIn.current();
        assertTrue(exercise instanceof NormalExerciseFragment);
        RecyclerView list = exercise.requireView().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        idle(5000);
        TextView timeLeft = exercise.requireView().findViewById(R.id.timeLeftTextView);
        String shown = timeLeft.getText().toString();
        assertTrue(shown, shown.equals("00:25") || shown.equals("00:24"));

        idle(26000);
        Fragment rating = standIn.current();
        assertTrue(rating instanceof ProTestingRatingFragment);
        AlvoZo rated = rating.requireArguments().getParcelable("INTENT_EXTRA_TRAINING");
        assertEquals("10 m sprint", rated.getName());
        ((EditText) rating.requireView().findViewById(R.id.scoreEditText)).setText("7");
        rating.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertEquals(R.id.TrainingCompleteDialog, standIn.navController.getCurrentDestination().getId());
        Fragment dialog = standIn.current();
        assertEquals(dialog.getString(R.string.label_rating_increased), dialog.requireArguments().getString("INTENT_EXTRA_INFO"));
    }
}
