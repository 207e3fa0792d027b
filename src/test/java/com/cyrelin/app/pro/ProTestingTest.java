package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.navigation.fragment.FragmentNavigator;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.testing.CountDownFragment;
import com.cyrelin.app.ui.home.pro.testing.ProTestingFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The testing sections from the Pro home, and the 3-second countdown moving on to the exercise. */
@RunWith(RobolectricTestRunner.class)
public class ProTestingTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void theTestingTileListsTheServersCategoriesAndSections() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.testingCardView).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        standIn.current().requireView().findViewById(R.id.testingCardView).performClick();
        standIn.settle();
        Fragment testing = standIn.current();
        assertTrue(testing instanceof ProTestingFragment);
        List<String> texts = ProStandIn.texts(testing.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Speed", "Sprint test", "Distance run", "Ball skills", "Juggling")));
    }

    @Test
    public void withoutConnectionTheTestingListSaysSoAndOffersATryAgain() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        standIn.navController.navigate(R.id.proTestingFragment);
        standIn.settle();
        Fragment testing = standIn.current();
        List<String> texts = ProStandIn.texts(testing.requireView());
        assertTrue(texts.toString(), texts.contains(testing.getString(R.string.no_internet_message)));
        assertTrue(testing.requireView().findViewById(R.id.errorButton).isShown());
    }

    /** Opens the countdown of a testing section's Normal exercise (its destination a plain screen). */
    private Fragment openCountdown() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        FragmentNavigator.Destination exercise = new FragmentNavigator.Destination(
                standIn.navController.getNavigatorProvider().getNavigator(FragmentNavigator.class));
        exercise.setId(R.id.normalExerciseFragment);
        exercise.setClassName(Fragment.class.getName());
        standIn.navController.getGraph().addDestination(exercise);

        ArrayList<AlvoZo> list = new ArrayList<>();
        AlvoZo first = new AlvoZo();
        first.setName("10 m sprint");
        list.add(first);
        Bundle args = new Bundle();
        args.putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", list);
        args.putInt("INTENT_EXTRA_SECTION_ID", 1);
        args.putString("INTENT_EXTRA_TYPE", "Testing");
        args.putString("INTENT_EXTRA_EXERCISE_TYPE", "Normal");
        standIn.navController.navigate(R.id.countDownFragment, args);
        Fragment countDown = standIn.current();
        assertTrue(countDown instanceof CountDownFragment);
        return countDown;
    }

    @Test
    public void theCountdownRunsThreeSecondsThenOpensTheExerciseWithItsList() throws Exception {
        Fragment countDown = openCountdown();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String shown = ((TextView) countDown.requireView().findViewById(R.id.timerTextView)).getText().toString();
        assertTrue(shown, shown.equals("00:02") || shown.equals("00:01"));
        assertEquals(R.id.countDownFragment, standIn.navController.getCurrentDestination().getId());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.id.normalExerciseFragment, standIn.navController.getCurrentDestination().getId());
        Bundle passed = standIn.current().requireArguments();
        ArrayList<AlvoZo> passedList = passed.getParcelableArrayList("INTENT_EXTRA_TRAINING_LIST");
        assertEquals("10 m sprint", passedList.get(0).getName());
        assertEquals(1, passed.getInt("INTENT_EXTRA_SECTION_ID"));
        assertEquals("Testing", passed.getString("INTENT_EXTRA_TYPE"));
        // the countdown is left: back goes to the screen before it
        standIn.navController.popBackStack();
        assertEquals(R.id.menuPro, standIn.navController.getCurrentDestination().getId());
    }

    @Test
    public void theCountdownWaitsWhileTheScreenIsPausedAndGoesOnWhenItResumes() throws Exception {
        Fragment countDown = openCountdown();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        countDown.getParentFragmentManager().beginTransaction().setMaxLifecycle(countDown, Lifecycle.State.STARTED).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(R.id.countDownFragment, standIn.navController.getCurrentDestination().getId());

        countDown.getParentFragmentManager().beginTransaction().setMaxLifecycle(countDown, Lifecycle.State.RESUMED).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.id.normalExerciseFragment, standIn.navController.getCurrentDestination().getId());
    }
}
