package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.home.train.individual.rating.IndividualRatingFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score entered after an individual exercise (IndividualRatingFragment): empty, too high, saved. */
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
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", training);
        IndividualRatingFragment rating = (IndividualRatingFragment) standIn.open(R.id.individualRatingFragment, args);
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
    }
}
