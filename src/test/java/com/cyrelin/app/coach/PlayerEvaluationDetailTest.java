package com.cyrelin.app.coach;

import static com.cyrelin.app.coach.CoachScreens.lay;
import static com.cyrelin.app.coach.CoachScreens.pick;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.evaluation.EvaluationViewModel;
import app.evaluation.PlayerNotesFragment;
import app.network.ApiResult;
import app.review.PlayerEvaluationRatingsFragment;
import com.cyrelin.app.R;
import com.cyrelin.app.auth.AuthScreens;
import com.cyrelin.app.ui.common.model.PlayerEvaluationReview;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.EditPlayerNotesDialog;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationDetailFragment;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.PlayerEvaluationFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A player's evaluation with its season and evaluation pickers, a rating submitted; the player's notes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEvaluationDetailTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    /** The coach's players, searched for Mia, and her evaluation screen opened with its first season loaded. */
    private PlayerEvaluationDetailFragment openMia() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        AuthScreens.online(); // edit and delete check the connection first
        PlayerEvaluationFragment players = (PlayerEvaluationFragment) screens.open(R.id.playerEvaluationFragment, new Bundle());
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 5);
        ((EditText) players.requireView().findViewById(R.id.searchEditText)).setText("mia");
        CoachScreens.until(() -> players.getPlayerEvaluationAdapter().getItemCount() == 1);
        lay(players.requireView());
        players.requireView().findViewById(R.id.goButton).performClick();
        ShadowLooper.idleMainLooper();
        PlayerEvaluationDetailFragment detail = (PlayerEvaluationDetailFragment) screens.shown();
        lay(detail.requireView());
        CoachScreens.until(() -> detail.requireView().findViewById(R.id.seasonTextView).getTag() != null
                && detail.getViewModel().getPlayerEvaluations() != null
                && detail.getViewModel().getNotesLiveData().getValue() instanceof ApiResult.Success);
        assertEquals("Mia Lopez", CoachScreens.text(detail.requireView(), R.id.titleTextView).toString());
        assertEquals("2025/26", CoachScreens.text(detail.requireView(), R.id.seasonTextView).toString());
        return detail;
    }

    private static String shownEvaluation(EvaluationViewModel viewModel) {
        PlayerEvaluationReview shown = viewModel.getSelectedPlayerEvaluation();
        return shown == null ? null : shown.getTitle();
    }

    @Test
    public void picksASeasonAndAnEvaluationAndSubmitsARating() throws Exception {
        PlayerEvaluationDetailFragment detail = openMia();
        EvaluationViewModel viewModel = detail.getViewModel();
        PlayerEvaluationRatingsFragment ratings = (PlayerEvaluationRatingsFragment) detail.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView sections = ratings.requireView().findViewById(R.id.evaluationRecyclerView);
        View state = ratings.requireView().findViewById(R.id.stateView); // 2025/26 has no evaluation of hers
        CoachScreens.until(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("No records found", CoachScreens.text(state, R.id.stateMessageTextView).toString());
        assertEquals(0, ratings.evaluationSectionAdapter.getItemCount());

        pick(detail, R.id.seasonTextView, "Filter", 1); // 2026/27
        assertEquals("2026/27", CoachScreens.text(detail.requireView(), R.id.seasonTextView).toString());
        CoachScreens.until(() -> {
            lay(ratings.requireView());
            return "Player review 2026/27".equals(shownEvaluation(viewModel)) && sections.getChildCount() == 1;
        });
        assertEquals(1, ratings.evaluationSectionAdapter.getItemCount());
        assertEquals("Section 1: Technical", CoachScreens.text(sections.getChildAt(0), R.id.sectionTextView).toString());
        pick(ratings, R.id.playerEvalTextView, "BottomSheet", 1); // the season's second evaluation
        CoachScreens.until(() -> "Mid-season check".equals(shownEvaluation(viewModel)));
        lay(ratings.requireView());
        assertEquals("Section 1: Fitness", CoachScreens.text(sections.getChildAt(0), R.id.sectionTextView).toString());

        RecyclerView categories = sections.getChildAt(0).findViewById(R.id.recyclerView);
        RecyclerView subCategories = categories.getChildAt(0).findViewById(R.id.recyclerView);
        pick(ratings, subCategories.getChildAt(0).findViewById(R.id.ratingTextView), "Filter", 7); // Repeated sprints

        detail.requireView().findViewById(R.id.submitButton).performClick();
        CoachScreens.until(() -> viewModel.getPlayerSuccessMessage().getValue() instanceof ApiResult.Success);
        lay(ratings.requireView());
        View shown = ((RecyclerView) ((RecyclerView) sections.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0)
                .findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("7", CoachScreens.text(shown, R.id.ratingTextView).toString());

        // read back from the stand-in
        viewModel.setPlayerEvaluations(null);
        viewModel.fetchPlayerEvaluations(2, 101);
        CoachScreens.until(() -> viewModel.getPlayerEvaluations() != null);
        PlayerEvaluationReview saved = null;
        for (PlayerEvaluationReview review : viewModel.getPlayerEvaluations()) if (review.getId() == 3) saved = review;
        assertEquals(Integer.valueOf(7), saved.getEvaluationSections().get(0).getEvaluationCategory().get(0)
                .getEvaluationSubCategory().get(0).getRating().getRating());
    }

    private static String note(PlayerNotesFragment notes, int i) {
        return notes.playerNotesAdapter.getItems().get(i).getNotes();
    }

    @Test
    public void listsFiltersEditsAndDeletesAPlayersNotes() throws Exception {
        PlayerEvaluationDetailFragment detail = openMia();
        pick(detail, R.id.seasonTextView, "Filter", 1); // 2026/27
        detail.requireView().findViewById(R.id.playerNotesButton).performClick();
        lay(detail.requireView());
        CoachScreens.until(() -> detail.getChildFragmentManager().findFragmentByTag("f1") != null);
        PlayerNotesFragment notes = (PlayerNotesFragment) detail.getChildFragmentManager().findFragmentByTag("f1");
        CoachScreens.until(() -> notes.playerNotesAdapter.getItemCount() == 1); // the player's own notes
        assertEquals("I want to work on my weak foot", note(notes, 0));

        lay(notes.requireView());
        pick(notes, R.id.typeTextView, "Filter", 1); // coach notes
        CoachScreens.until(() -> notes.playerNotesAdapter.getItemCount() == 2);
        assertEquals("Tracks back well", note(notes, 0));
        assertEquals("Strong in the tackle", note(notes, 1));

        lay(notes.requireView());
        notes.requireView().findViewById(R.id.editImageView).performClick(); // the first row
        ShadowLooper.idleMainLooper();
        EditPlayerNotesDialog edit = null;
        for (Fragment f : detail.getParentFragmentManager().getFragments())
            if (f instanceof EditPlayerNotesDialog) edit = (EditPlayerNotesDialog) f;
        assertEquals("Tracks back well", ((EditText) edit.requireView().findViewById(R.id.notesEditText)).getText().toString());
        ((EditText) edit.requireView().findViewById(R.id.notesEditText)).setText("Tracks back well, keep it up");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        CoachScreens.until(() -> note(notes, 0).equals("Tracks back well, keep it up"));

        pick(notes, R.id.eventTextView, "Filter", 0); // games only
        CoachScreens.until(() -> notes.playerNotesAdapter.getItemCount() == 1 && note(notes, 0).equals("Strong in the tackle"));
        lay(notes.requireView());
        notes.requireView().findViewById(R.id.deleteImageView).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoachScreens.until(() -> notes.playerNotesAdapter.getItemCount() == 0);

        // read back from the stand-in: the game note is gone, the practice note keeps its new text
        notes.getViewModel().fetchNotes(true, false);
        CoachScreens.until(() -> notes.getViewModel().getNotesLiveData().getValue() instanceof ApiResult.Success);
        assertEquals(0, notes.playerNotesAdapter.getItemCount());
        pick(notes, R.id.eventTextView, "Filter", 1); // practices
        CoachScreens.until(() -> notes.playerNotesAdapter.getItemCount() == 1);
        assertEquals("Tracks back well, keep it up", note(notes, 0));
    }
}
