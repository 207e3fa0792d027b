package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Input;
import com.cyrelin.app.ui.common.model.Player;
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment;
import com.cyrelin.app.ui.home.resource.coach.playerevaluation.EditPlayerNotesDialog;
import com.cyrelin.app.ui.home.resource.coach.practice.PracticeFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** A practice's attendance, performance, effort and notes, and a coach's note edited in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    private PracticeFragment openPractice() throws Exception {
        PlayerTrackingFragment tracking = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        RecyclerView list = tracking.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 4);
        lay(list);
        list.getChildAt(1).performClick(); // Practice: Passing drills, Dec 14
        CoachScreens.until(() -> screens.shown() instanceof PracticeFragment);
        PracticeFragment practice = (PracticeFragment) screens.shown();
        CoachScreens.until(() -> practice.getPracticeAdapter().getItemCount() == 3);
        assertEquals("Practice Dec 14, 2026", CoachScreens.text(practice.requireView(), R.id.scheduleTextView).toString());
        return practice;
    }

    private static void lay(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
    }

    @Test
    public void savesAPlayersPracticeAndTheCoachsNote() throws Exception {
        screens = new CoachScreens(true);
        PracticeFragment practice = openPractice();
        RecyclerView players = practice.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        lay(players);
        View row = players.getChildAt(0);

        row.findViewById(R.id.attendanceImageView).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuLate));
        CoachScreens.pick(practice, row.findViewById(R.id.performTextView), "Filter", 8);
        CoachScreens.pick(practice, players.getChildAt(0).findViewById(R.id.effortTextView), "Filter", 6);

        players.getChildAt(0).findViewById(R.id.notesImageView).performClick();
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) notes.findViewById(R.id.notesEditText)).setText("Good first touch");
        notes.findViewById(R.id.saveButton).performClick();

        players.getChildAt(0).findViewById(R.id.coachesNotesImageView).performClick();
        ShadowLooper.idleMainLooper();
        Fragment host = practice.getParentFragment();
        EditPlayerNotesDialog edit = (EditPlayerNotesDialog) host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EditPlayerNotesDialog).findFirst().get();
        assertEquals("Mia Lopez", CoachScreens.text(edit.requireView(), R.id.typeLabelTextView).toString());
        ((EditText) edit.requireView().findViewById(R.id.notesEditText)).setText("Work on the weak foot");
        edit.requireView().findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();

        practice.requireView().findViewById(R.id.saveButton).performClick();
        CoachScreens.until(() -> practice.getViewModel().getSaveEvent().getValue() instanceof ApiResult.Success);

        // read back from the stand-in
        practice.getViewModel().loadPlayerInformation(practice.getSchedule().getTeamEventRepeatId(), practice.getSchedule().getTeamId(), true);
        CoachScreens.until(() -> {
            Player first = practice.getPracticeAdapter().getItem(0);
            return practice.getPracticeAdapter().getItemCount() == 3 && first != null && first.getInput() != null
                    && !first.getInput().isEmpty();
        });
        Input saved = practice.getPracticeAdapter().getItem(0).getInput().get(0);
        assertEquals("Late", saved.getAttendance());
        assertEquals(Integer.valueOf(8), saved.getPerformance());
        assertEquals(Integer.valueOf(6), saved.getWorkrate());
        assertEquals("Good first touch", saved.getNotes());
        assertEquals("Work on the weak foot", saved.getCoachNotes());
    }

    @Test
    public void savingWithNothingEnteredIsRefused() throws Exception {
        screens = new CoachScreens(true);
        PracticeFragment practice = openPractice();
        practice.requireView().findViewById(R.id.saveButton).performClick();
        CoachScreens.until(() -> !(practice.getViewModel().getSaveEvent().getValue() instanceof ApiResult.Loading));
        assertEquals("Nothing to save.",
                ((ApiResult.ApiError) practice.getViewModel().getSaveEvent().getValue()).getApiErrorMessage());
        assertTrue(practice.isAdded());
        assertEquals("Nothing to save.", CoachScreens.text(screens.activity.getWindow().getDecorView(), R.id.snackbar_text).toString());
    }
}
