package com.cyrelin.app.pro;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerPreviewFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: a trainer's session opened from the trainer's profile shows its preview (ProTrainerPreviewFragment). */
@RunWith(RobolectricTestRunner.class)
public class TrainerSessionPreviewTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void aSessionOfTheTrainerOpensItsPreview() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuTrain);
        standIn.settle();
        RecyclerView trainers = standIn.current().requireView().findViewById(R.id.trainersRecyclerView);
        trainers.getChildAt(0).performClick();
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.sessionCardView).performClick();
        standIn.settle();

        Fragment preview = standIn.current();
        assertTrue(preview.toString(), preview instanceof ProTrainerPreviewFragment);
        List<String> texts = ProStandIn.texts(preview.requireView());
        assertTrue(texts.toString(), texts.contains("Morning ball mastery"));
        assertTrue(preview.requireView().findViewById(R.id.beginWorkoutButton).isShown());
    }
}
