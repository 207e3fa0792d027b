package com.cyrelin.app.coach;

import static com.cyrelin.app.coach.CoachScreens.lay;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.ui.navigation.PelveRaNotesFragment;
import com.cyrelin.app.auth.AuthScreens;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.EvaluationNote;
import com.cyrelin.app.ui.home.resource.coach.pelvera.PelveRaDetailFragment;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.EditPlayerNotesDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A team's notes load with its evaluation screen's first season; one is edited, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class TeamNotesTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    private static EvaluationNote note(PelveRaNotesFragment notes, int i) {
        return notes.teamNotesAdapter.getItems().get(i);
    }

    /** The U14 team's notes tab, with the first season's (2025/26) two notes. */
    private PelveRaNotesFragment openNotes() throws Exception {
        screens = new CoachScreens(true, "coach@footy.test");
        AuthScreens.online(); // edit and delete check the connection first
        PelveRaDetailFragment detail = TeamEvaluationTest.openU14(screens);

        detail.requireView().findViewById(R.id.playerNotesButton).performClick();
        lay(detail.requireView());
        CoachScreens.until(() -> detail.getChildFragmentManager().findFragmentByTag("f1") != null);
        PelveRaNotesFragment notes = (PelveRaNotesFragment) detail.getChildFragmentManager().findFragmentByTag("f1");
        CoachScreens.until(() -> notes.teamNotesAdapter.getItemCount() == 2);
        assertEquals("Keep the back line higher", note(notes, 0).getNotes());
        return notes;
    }

    /** Opens the first row's note in the edit dialog. */
    private EditPlayerNotesDialog editFirst(PelveRaNotesFragment notes) {
        lay(notes.requireView());
        notes.requireView().findViewById(R.id.editImageView).performClick(); // the first row
        ShadowLooper.idleMainLooper();
        EditPlayerNotesDialog edit = null;
        for (Fragment f : ((Fragment) screens.shown()).getParentFragmentManager().getFragments())
            if (f instanceof EditPlayerNotesDialog) edit = (EditPlayerNotesDialog) f;
        return edit;
    }

    @Test
    public void listsEditsAndDeletesATeamsNotes() throws Exception {
        PelveRaNotesFragment notes = openNotes();
        EditPlayerNotesDialog edit = editFirst(notes);
        assertEquals("Keep the back line higher",
                ((EditText) edit.requireView().findViewById(R.id.notesEditText)).getText().toString());
        ((EditText) edit.requireView().findViewById(R.id.notesEditText)).setText("Back line higher, press early");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        CoachScreens.until(() -> note(notes, 0).getNotes().equals("Back line higher, press early"));

        lay(notes.requireView());
        View second = ((androidx.recyclerview.widget.RecyclerView) notes.requireView().findViewById(R.id.section1RecyclerView))
                .getChildAt(1);
        second.findViewById(R.id.deleteImageView).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoachScreens.until(() -> notes.teamNotesAdapter.getItemCount() == 1);

        // read back from the stand-in
        notes.getViewModel().fetchNotes(true, false);
        CoachScreens.until(() -> notes.getViewModel().getNotesLiveData().getValue() instanceof app.network.ApiResult.Success);
        CoachScreens.until(() -> notes.teamNotesAdapter.getItemCount() == 1);
        assertEquals("Back line higher, press early", note(notes, 0).getNotes());
    }

    @Test
    public void anEmptiedNoteIsRefusedWithTheServersMessage() throws Exception {
        PelveRaNotesFragment notes = openNotes();
        EditPlayerNotesDialog edit = editFirst(notes);
        ((EditText) edit.requireView().findViewById(R.id.notesEditText)).setText("");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        CoachScreens.until(() -> screens.activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("The note must not be empty.", CoachScreens.text(screens.activity.getWindow().getDecorView(), R.id.snackbar_text).toString());
        assertEquals("Keep the back line higher", note(notes, 0).getNotes());
    }
}
