package com.cyrelin.app.goals;

import com.cyrelin.app.pro.ProStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's seasons and the IDP list of the first season, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IndividualGoalSettingTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void showsTheFirstSeasonAndItsPrograms() throws Exception {
        standIn = new ProStandIn(true);
        com.cyrelin.app.billing.PlanPurchase.buy();   // the IDP tile is paid content
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        ((RecyclerView) home.findViewById(R.id.goalSettingRecyclerView)).getChildAt(0).performClick(); // the IDP tile
        View root = standIn.current().requireView();
        standIn.settle();

        assertEquals("IndividualGoalSettingFragment", standIn.current().getClass().getSimpleName());
        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("2025/26 >"));
        assertTrue(texts.contains("Pre-season plan 2025"));
        assertTrue(texts.contains("Spring review 2026"));
        // another season's program is not listed
        assertFalse(texts.contains("Pre-season plan 2026"));
        assertEquals(2, ((List<?>) root.findViewById(R.id.filterTextView).getTag()).size());

        // another season picked is the label, and the sheet reopened marks it
        com.cyrelin.app.coach.CoachScreens.pick(standIn.current(), R.id.filterTextView, "Filter", 1);
        standIn.settle();
        assertTrue(ProStandIn.texts(root).toString(), ProStandIn.texts(root).contains("2026/27 >"));
        root.findViewById(R.id.filterTextView).performClick();
        standIn.settle();
        app.coach.CoachOptionsFragment sheet = (app.coach.CoachOptionsFragment) standIn.current().getChildFragmentManager().findFragmentByTag("Filter");
        assertEquals("2026/27", sheet.getCoachOptionsAdapter().getSelectedOption());
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(false);
        View root = standIn.open(R.id.individualGoalSettingFragment).requireView();
        standIn.settle();

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
