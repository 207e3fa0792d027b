package com.cyrelin.app.coach;

import static com.cyrelin.app.coach.CoachScreens.lay;
import static com.cyrelin.app.coach.CoachScreens.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.evaluation.EvaluationViewModel;
import app.evaluation.review.PelveRaRatingsFragment;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.PelveRaReview;
import com.cyrelin.app.ui.common.model.PelveRaSection;
import com.cyrelin.app.ui.common.model.Team;
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaDetailFragment;
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The coach's teams with search; a team's evaluation screen: season picker, ratings tab, submit. */
@RunWith(RobolectricTestRunner.class)
public class TeamEvaluationTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    private static PelveRaFragment openTeams(CoachScreens screens) throws Exception {
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_FROM", "Team evaluations");
        PelveRaFragment teams = (PelveRaFragment) screens.open(R.id.pelveRaFragment, args);
        CoachScreens.until(() -> teams.getPelveRaAdapter().getItemCount() == 2);
        return teams;
    }

    /** U14 Girls' evaluation screen, opened by its row's go button, with its first season (2025/26) loaded. */
    static PelveRaDetailFragment openU14(CoachScreens screens) throws Exception {
        PelveRaFragment teams = openTeams(screens);
        lay(teams.requireView());
        teams.requireView().findViewById(R.id.goButton).performClick();
        ShadowLooper.idleMainLooper();
        PelveRaDetailFragment detail = (PelveRaDetailFragment) screens.shown();
        lay(detail.requireView());
        CoachScreens.until(() -> detail.requireView().findViewById(R.id.seasonTextView).getTag() != null
                && detail.getViewModel().getTeamEvaluations() != null);
        assertEquals("U14 Girls", CoachScreens.text(detail.requireView(), R.id.titleTextView).toString());
        assertEquals("2025/26", CoachScreens.text(detail.requireView(), R.id.seasonTextView).toString());
        return detail;
    }

    /** The ratings tab after the season picker chose 2026/27, the season of the team form. */
    private static PelveRaRatingsFragment ratingsOf2026(PelveRaDetailFragment detail) throws Exception {
        PelveRaRatingsFragment ratings = (PelveRaRatingsFragment) detail.getChildFragmentManager().findFragmentByTag("f0");
        pick(detail, R.id.seasonTextView, "Filter", 1);
        assertEquals("2026/27", CoachScreens.text(detail.requireView(), R.id.seasonTextView).toString());
        RecyclerView sections = ratings.requireView().findViewById(R.id.evaluationRecyclerView);
        CoachScreens.until(() -> {
            lay(ratings.requireView());
            return sections.getChildCount() == 2;
        });
        return ratings;
    }

    private static View rating(View section) {
        RecyclerView categories = section.findViewById(R.id.recyclerView);
        RecyclerView subCategories = categories.getChildAt(0).findViewById(R.id.recyclerView);
        return subCategories.getChildAt(0).findViewById(R.id.ratingTextView);
    }

    /** The snackbar's text once one is shown. */
    private String shownMessage() throws Exception {
        CoachScreens.until(() -> screens.activity.findViewById(R.id.snackbar_text) != null);
        return CoachScreens.text(screens.activity.getWindow().getDecorView(), R.id.snackbar_text).toString();
    }

    @Test
    public void listsAndSearchesTheTeams() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        PelveRaFragment teams = openTeams(screens);
        assertEquals("Team evaluations", CoachScreens.text(teams.requireView(), R.id.pageTitleTextView).toString());
        ((EditText) teams.requireView().findViewById(R.id.searchEditText)).setText("u16");
        CoachScreens.until(() -> teams.getPelveRaAdapter().getItemCount() == 1);
        assertEquals("U16 Boys", ((Team) teams.getPelveRaAdapter().getItem(0)).getName());
    }

    @Test
    public void ratesATeamAndSubmits() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        PelveRaDetailFragment detail = openU14(screens);
        EvaluationViewModel viewModel = detail.getViewModel();
        PelveRaRatingsFragment ratings = (PelveRaRatingsFragment) detail.getChildFragmentManager().findFragmentByTag("f0");
        View state = ratings.requireView().findViewById(R.id.stateView); // 2025/26 has no team form
        CoachScreens.until(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("No records found", CoachScreens.text(state, R.id.stateTitleTextView).toString());
        assertEquals(0, ratings.getEvaluationSectionAdapter().getItemCount()); // no loading row left behind
        assertFalse(detail.requireView().findViewById(R.id.submitButton).isEnabled());

        ratingsOf2026(detail);
        assertEquals(View.GONE, state.getVisibility());
        RecyclerView sections = ratings.requireView().findViewById(R.id.evaluationRecyclerView);
        View attacking = sections.getChildAt(0);
        assertEquals("Section 1: Attacking", CoachScreens.text(attacking, R.id.sectionTextView).toString());
        ((EditText) attacking.findViewById(R.id.notesEditText)).setText("Compact shape");
        pick(ratings, rating(attacking), "Filter", 8); // Passing under pressure

        detail.requireView().findViewById(R.id.submitButton).performClick();
        CoachScreens.until(() -> viewModel.getTeamSuccessMessage().getValue() instanceof ApiResult.Success);
        assertEquals("Evaluation saved successfully.", shownMessage());
        lay(ratings.requireView());
        assertEquals(View.GONE, state.getVisibility());
        assertEquals("8", CoachScreens.text(rating(sections.getChildAt(0)), R.id.ratingTextView).toString());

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
        PelveRaDetailFragment detail = openU14(screens);
        EvaluationViewModel viewModel = detail.getViewModel();
        ratingsOf2026(detail);
        detail.requireView().findViewById(R.id.submitButton).performClick();
        CoachScreens.until(() -> viewModel.getTeamSuccessMessage().getValue() instanceof ApiResult.ApiError);
        assertEquals("Nothing to save.", shownMessage());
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
