package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.home.train.individual.IndividualFragment;
import com.cyrelin.app.ui.home.train.individual.rating.IndividualRatingFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 9: the score entered after an individual exercise (IndividualRatingFragment): empty, too high, saved. */
@RunWith(RobolectricTestRunner.class)
public class IndividualRatingTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void emptyAndTooHighScoresAreRefusedAndAValidOneIsSaved() throws Exception {
        standIn.start();
        Training training = new Training();
        training.setId(40001);
        training.setMaxScore(100);
        training.setName("Juggle 30 seconds");
        // from the individual screen, the exercise played, then its score (as the player hands it on)
        standIn.open(R.id.individualFragment);
        standIn.host.requireActivity().getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(standIn.host).commitNow();
        Bundle played = new Bundle();
        played.putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", new java.util.ArrayList<>(java.util.List.of(training)));
        played.putInt("INTENT_EXTRA_CURRENT_POSITION", 0);
        played.putString("INTENT_EXTRA_TYPE", "INDIVIDUAL_TRAINING_PREVIEW_TYPE");
        standIn.nav.navigate(R.id.trainingVideoFragment, played);
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", training);
        standIn.nav.navigate(R.id.action_trainingVideoFragment_to_individualRatingFragment, args);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        IndividualRatingFragment rating = (IndividualRatingFragment) standIn.current();
        EditText score = rating.requireView().findViewById(R.id.scoreEditText);
        assertTrue(TrainStandIn.texts(rating.requireView()).contains("Juggle 30 seconds"));

        rating.requireView().findViewById(R.id.submitButton).performClick();
        assertEquals(rating.getString(R.string.error_msg_score), String.valueOf(score.getError()));
        score.setText("120");
        rating.requireView().findViewById(R.id.submitButton).performClick();
        assertEquals(rating.getString(R.string.error_msg_valid_score), String.valueOf(score.getError()));

        score.setText("42");
        rating.requireView().findViewById(R.id.submitButton).performClick();
        TrainStandIn.waitFor(() -> rating.getViewModel().getResultLiveData().getValue() instanceof ApiResult.Success);
        assertTrue(rating.getViewModel().getResultLiveData().getValue() instanceof ApiResult.Success);
        // saved: the player goes on, and with no exercise left the flow ends back on the individual screen
        TrainStandIn.waitFor(() -> standIn.current() instanceof IndividualFragment);
    }
}
