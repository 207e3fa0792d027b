package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.Trainer;
import com.cyrelin.app.ui.home.pro.session.featured.ProFeaturedExerciseFragment;
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerPreviewFragment;
import com.cyrelin.app.ui.home.pro.session.trainer.ProTrainerProfileFragment;
import com.google.android.material.chip.ChipGroup;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trainer's profile from the Train home's trainers, with the trainer's sessions; a session opens its preview. */
@RunWith(RobolectricTestRunner.class)
public class TrainerProfileTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void aTrainerOnTheTrainHomeOpensTheProfileWithCategoriesAndSessions() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuTrain);
        standIn.settle();
        RecyclerView trainers = standIn.current().requireView().findViewById(R.id.trainersRecyclerView);
        trainers.getChildAt(0).performClick();
        standIn.settle();

        Fragment profile = standIn.current();
        assertTrue(profile.toString(), profile instanceof ProTrainerProfileFragment);
        List<String> texts = ProStandIn.texts(profile.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Coach Rivera", "Former academy coach; ball mastery and finishing.",
                "Morning ball mastery")));
        // the trainer's two sessions (the "train" session too: the Train home asks for all levels)
        assertEquals(2, ((ProTrainerProfileFragment) profile).proTrainerSessionAdapter.getItemCount());
        ChipGroup chips = profile.requireView().findViewById(R.id.categoryChipGroup);
        assertEquals(2, chips.getChildCount());

        // a session of the trainer opens its preview
        profile.requireView().findViewById(R.id.sessionCardView).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        profile.requireView().findViewById(R.id.sessionCardView).performClick();
        standIn.settle();
        Fragment preview = standIn.current();
        assertTrue(preview.toString(), preview instanceof ProTrainerPreviewFragment);
        assertTrue(ProStandIn.texts(preview.requireView()).contains("Morning ball mastery"));
        assertTrue(preview.requireView().findViewById(R.id.beginWorkoutButton).isShown());
        preview.requireView().findViewById(R.id.beginWorkoutButton).performClick();
        standIn.settle();
        assertTrue(standIn.current().toString(), standIn.current() instanceof ProFeaturedExerciseFragment);
    }

    @Test
    public void anUnknownTrainerShowsTheServersErrorAndOfflineShowsNoConnection() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        Trainer unknown = new Trainer();
        unknown.setId(99);
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINER", unknown);
        args.putBoolean("INTENT_EXTRA_IS_PRO_ACCESS_LEVEL", true);
        standIn.navController.navigate(R.id.proTrainerProfileFragment, args);
        standIn.settle();
        List<String> texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.contains("The trainer does not exist."));

        standIn.stopServer();
        standIn.current().requireView().findViewById(R.id.errorButton).performClick();
        standIn.settle();
        Fragment profile = standIn.current();
        texts = ProStandIn.texts(profile.requireView());
        assertTrue(texts.toString(), texts.contains(profile.getString(R.string.no_internet_message)));
    }
}
