package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentNavigator;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingRatingFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The testing rating: the entered score completes the testing exercise on the server, then the complete dialog opens. */
@RunWith(RobolectricTestRunner.class)
public class ProTestingRatingTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private Fragment rate(String score) throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        FragmentNavigator.Destination complete = new FragmentNavigator.Destination(
                standIn.navController.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        complete.setId(R.id.TrainingCompleteDialog);
        complete.setClassName(Fragment.class.getName());
        standIn.navController.getGraph().addDestination(complete);
        AlvoZo exercise = new AlvoZo();
        exercise.setExerciseId(101);
        exercise.setMaxScore(10);
        exercise.setName("10 m sprint");
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", exercise);
        args.putString("INTENT_EXTRA_TYPE", "Testing");
        args.putString("INTENT_EXTRA_EXERCISE_TYPE", "Testing");
        args.putString("INTENT_EXTRA_DURATION", "30");
        standIn.navController.navigate(R.id.proTestingRatingFragment, args);
        Fragment rating = standIn.current();
        assertTrue(rating instanceof ProTestingRatingFragment);
        ((EditText) rating.requireView().findViewById(R.id.scoreEditText)).setText(score);
        rating.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        return rating;
    }

    @Test
    public void theScoreCompletesTheExerciseAndOpensTheCompleteDialog() throws Exception {
        rate("7");
        assertEquals(R.id.TrainingCompleteDialog, standIn.navController.getCurrentDestination().getId());
        String info = standIn.current().requireArguments().getString("INTENT_EXTRA_INFO");
        assertTrue(info, info.contains("7 points"));
    }

    @Test
    public void aScoreAboveTheMaximumIsRefused() throws Exception {
        Fragment rating = rate("11");
        assertNotNull(((EditText) rating.requireView().findViewById(R.id.scoreEditText)).getError());
        assertEquals(R.id.proTestingRatingFragment, standIn.navController.getCurrentDestination().getId());
    }
}
