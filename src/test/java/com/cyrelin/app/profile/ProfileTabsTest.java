package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.profile.PlayerNotesFragment;
import app.profile.ProfileRatingFragment;
import app.profile.ProfileTrainingHoursFragment;
import app.profile.WinsFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile's tabs (rating, wins, training hours, player notes) show what the stand-in holds for the player. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** Shows a tab the way the profile does: as a child fragment with the viewed user's id. */
    private Fragment show(Fragment tab, Bundle args) throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        tab.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), tab).commitNow();
        standIn.settle();
        return tab;
    }

    private static Bundle user(int id) {
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_USER_ID", id);
        return args;
    }

    @Test
    public void ratingTabListsCategoriesWithTheirSubRatings() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(show(new ProfileRatingFragment(), user(1)).requireView());
        assertTrue(texts.toString(), texts.contains("Technical 72"));
        assertTrue(texts.toString(), texts.contains("Passing") && texts.contains("80"));
        assertTrue(texts.toString(), texts.contains("Physical 80"));
    }

    @Test
    public void trainingHoursTabChartsTheChosenModeAndPeriod() throws Exception {
        standIn = new ProStandIn(true);
        Fragment tab = show(new ProfileTrainingHoursFragment(), user(1));
        Spinner mode = tab.requireView().findViewById(R.id.modeSpinner);
        Spinner days = tab.requireView().findViewById(R.id.daysSpinner);
        mode.setSelection(1);
        days.setSelection(2);
        mode.getOnItemSelectedListener().onItemSelected(mode, null, 1, 1);
        standIn.settle();

        LineData data = ((LineChart) tab.requireView().findViewById(R.id.modeLineChart)).getData();
        assertEquals(1, data.getDataSetCount());
        assertEquals(2, data.getEntryCount());
        assertEquals(2.5f, data.getDataSetByIndex(0).getEntryForIndex(0).getY()
                + data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
    }

    @Test
    public void playerNotesTabListsGamesAndPractices() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(show(new PlayerNotesFragment(), user(1)).requireView());
        assertTrue(texts.toString(), texts.contains("Game – 11/28/2026 Riverside FC 3-1 W"));
        assertTrue(texts.toString(), texts.contains("Strong first half, good pressing."));
        assertTrue(texts.toString(), texts.contains("Practice – 2026-12-02"));
    }

    @Test
    public void winsTabShowsWinsPointsAndStreak() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.navController.navigate(R.id.global_action_profile, user(9));   // Ava Rossi, who won the penalty shoot-out
        standIn.settle();
        Fragment profile = standIn.current();
        RecyclerView tabs = profile.requireView().findViewById(R.id.tabRecyclerView);
        tabs.getChildAt(1).findViewById(R.id.tabListItemParent).performClick();
        standIn.settle();
        Fragment wins = profile.getChildFragmentManager().findFragmentById(R.id.containerView);
        List<String> texts = ProStandIn.texts(wins.requireView());
        assertTrue(texts.toString(), wins instanceof WinsFragment && texts.contains("1") && texts.contains("3.0") && texts.contains("W1"));
    }

    @Test
    public void withoutConnectionTheRatingTabSaysSo() throws Exception {
        standIn = new ProStandIn(false);
        List<String> texts = ProStandIn.texts(show(new ProfileRatingFragment(), user(1)).requireView());
        assertTrue(texts.toString(), texts.contains("No internet connection"));
    }
}
