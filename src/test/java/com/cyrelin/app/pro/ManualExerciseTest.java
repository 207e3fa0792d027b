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
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.program.session.type.ManualExerciseFragment;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Manual exercise: begun from its section's preview, its timer runs, the weights entered complete it on the server. */
@RunWith(RobolectricTestRunner.class)
public class ManualExerciseTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void theManualExerciseTimesTheTryAndItsWeightsCompleteIt() throws Exception {
        standIn = new ProStandIn(true);
        standIn.beginTestingSection("Strength circuit");

        Fragment exercise = standIn.current();
        assertTrue(exercise instanceof ManualExerciseFragment);
        View view = exercise.requireView();
        assertTrue(ProStandIn.texts(view).toString(), ProStandIn.texts(view).contains("Goblet squat"));
        view.findViewById(R.id.playImageView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000 + 5500));
        String shown = ((TextView) view.findViewById(R.id.timeLeftTextView)).getText().toString();
        assertTrue(shown, shown.equals("Time: 00:05") || shown.equals("Time: 00:06"));
        ((EditText) view.findViewById(R.id.weightEditText)).setText("20");
        view.findViewById(R.id.nextImageView).performClick();
        assertTrue(ProStandIn.texts(view).toString(), ProStandIn.texts(view).contains("Lunges"));
        ((EditText) view.findViewById(R.id.weightEditText)).setText("12");
        view.findViewById(R.id.nextImageView).performClick();
        standIn.settle();

        assertEquals(R.id.TrainingCompleteDialog, standIn.navController.getCurrentDestination().getId());
        Bundle args = standIn.current().requireArguments();
        assertEquals("Manual", args.getString("INTENT_EXTRA_EXERCISE_TYPE"));
        List<AlvoZo> weights = args.getParcelableArrayList("INTENT_EXTRA_WEIGHT");
        assertEquals("20", weights.get(0).getWeight());
        assertEquals("12", weights.get(1).getWeight());

        // OK goes on to the summary: the time taken and the weights entered
        standIn.current().requireView().findViewById(R.id.okButton).performClick();
        standIn.settle();
        View summary = standIn.current().requireView();
        String duration = ((TextView) summary.findViewById(R.id.durationTextView)).getText().toString();
        assertTrue(duration, duration.equals("Duration: 00:05") || duration.equals("Duration: 00:06"));
        View list = summary.findViewById(R.id.exerciseRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> rows = ProStandIn.texts(list);
        assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.endsWith(". 20")));
    }
}
