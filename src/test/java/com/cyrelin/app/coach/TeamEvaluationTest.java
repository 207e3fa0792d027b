package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.coach.CoachOptionsFragment;
import app.evaluation.EvaluationViewModel;
import app.evaluation.review.PlayerEvaluationFragment2;
import app.network.ApiResult;
import app.ui.filter.EmptyHolder3;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.PelveRaReview;
import com.cyrelin.app.ui.common.model.PelveRaSection;
import com.cyrelin.app.ui.common.model.Team;
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the coach's teams with search, and a team's ratings and section notes edited and submitted. */
@RunWith(RobolectricTestRunner.class)
public class TeamEvaluationTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    private PelveRaFragment openTeams() throws Exception {
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_FROM", "Team evaluations");
        PelveRaFragment teams = (PelveRaFragment) screens.open(R.id.pelveRaFragment, args);
        CoachScreens.until(() -> teams.getPelveRaAdapter().getItemCount() == 2);
        return teams;
    }

    private static void lay(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 4000);
    }

    /** The ratings tab as the team's evaluation screen holds it: a child of the screen that owns the ViewModel. */
    private PlayerEvaluationFragment2 openRatings(PelveRaFragment teams) throws Exception {
        EvaluationViewModel viewModel = teams.getViewModel();
        viewModel.setSelectedTeam(teams.getPelveRaAdapter().getItem(0)); // U14 Girls
        PlayerEvaluationFragment2 ratings = new PlayerEvaluationFragment2();
        teams.getChildFragmentManager().beginTransaction().add(R.id.progressLayout, ratings, "ratings").commitNow();
        viewModel.fetchPelveRaSeason();
        CoachScreens.until(() -> viewModel.getTeamEvaluations() != null);
        viewModel.setSeasonId(2); // the season picker: 2026/27
        viewModel.filterTeamEvaluations(2);
        CoachScreens.until(() -> ratings.getEvaluationSectionAdapter().getItemCount() == 2);
        return ratings;
    }

    @Test
    public void listsAndSearchesTheTeams() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        PelveRaFragment teams = openTeams();
        assertEquals("Team evaluations", CoachScreens.text(teams.requireView(), R.id.pageTitleTextView).toString());
        ((EditText) teams.requireView().findViewById(R.id.searchEditText)).setText("u16");
        CoachScreens.until(() -> teams.getPelveRaAdapter().getItemCount() == 1);
        assertEquals("U16 Boys", ((Team) teams.getPelveRaAdapter().getItem(0)).getName());
    }

    @Test
    public void ratesATeamAndSubmits() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        PelveRaFragment teams = openTeams();
        PlayerEvaluationFragment2 ratings = openRatings(teams);
        RecyclerView sections = ratings.requireView().findViewById(R.id.evaluationRecyclerView);
        lay(ratings.requireView());
        View attacking = sections.getChildAt(0);
        assertEquals("Section 1: Attacking", CoachScreens.text(attacking, R.id.sectionTextView).toString());
        ((EditText) attacking.findViewById(R.id.notesEditText)).setText("Compact shape");
        RecyclerView categories = attacking.findViewById(R.id.recyclerView);
        RecyclerView subCategories = categories.getChildAt(0).findViewById(R.id.recyclerView);
        subCategories.getChildAt(0).findViewById(R.id.ratingTextView).performClick();
        ShadowLooper.idleMainLooper();
        CoachOptionsFragment picker = (CoachOptionsFragment) ratings.getChildFragmentManager().findFragmentByTag("Filter");
        RecyclerView options = picker.requireView().findViewById(R.id.optionsRecyclerView);
        lay(options);
        options.getChildAt(8).performClick();
        picker.requireView().findViewById(R.id.submitButton).performClick();
        ShadowLooper.idleMainLooper();

        EvaluationViewModel viewModel = teams.getViewModel();
        EventBus.getDefault().post(EmptyHolder3.INSTANCE); // the evaluation screen's submit button
        CoachScreens.until(() -> viewModel.getTeamSuccessMessage().getValue() instanceof ApiResult.Success);

        // read back from the stand-in
        viewModel.setTeamEvaluations(null);
        viewModel.fetchTeamEvaluations(2, 11);
        CoachScreens.until(() -> viewModel.getTeamEvaluations() != null);
        PelveRaSection saved = ((PelveRaReview) viewModel.getTeamEvaluations().get(0)).getEvaluationSections().get(0);
        assertEquals(Integer.valueOf(8), saved.getEvaluationCategory().get(0).getEvaluationSubCategory().get(0)
                .getRating().getRating());
        assertEquals("Compact shape", saved.getSectionNote().getNotes());
    }

    @Test
    public void submittingWithoutRatingsIsRefused() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        PelveRaFragment teams = openTeams();
        openRatings(teams);
        EvaluationViewModel viewModel = teams.getViewModel();
        EventBus.getDefault().post(EmptyHolder3.INSTANCE);
        CoachScreens.until(() -> viewModel.getTeamSuccessMessage().getValue() instanceof ApiResult.ApiError);
        assertEquals("Nothing to save.",
                ((ApiResult.ApiError) viewModel.getTeamSuccessMessage().getValue()).getApiErrorMessage());
    }

    @Test
    public void withoutConnectionShowsNoInternet() throws Exception {
        screens = new CoachScreens(false);
        Bundle args = new Bundle();
        PelveRaFragment teams = (PelveRaFragment) screens.open(R.id.pelveRaFragment, args);
        View root = teams.requireView();
        CoachScreens.until(() -> root.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", CoachScreens.text(root, R.id.stateTitleTextView).toString());
    }
}
