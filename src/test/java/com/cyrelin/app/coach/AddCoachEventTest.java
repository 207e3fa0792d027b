package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.resource.coach.AddCoachEventDialog;
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Adding a game to the team's schedule from the tracking screen. */
@RunWith(RobolectricTestRunner.class)
public class AddCoachEventTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    @Test
    public void addsAGameThatTheScheduleThenShows() throws Exception {
        screens = new CoachScreens(true);
        PlayerTrackingFragment tracking = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        RecyclerView list = tracking.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 4);

        tracking.requireView().findViewById(R.id.addButton).performClick();
        ShadowLooper.idleMainLooper();
        AddCoachEventDialog dialog = (AddCoachEventDialog) tracking.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddCoachEventDialog).findFirst().get();
        View form = dialog.requireView();
        CoachScreens.until(() -> "2025/26".contentEquals(CoachScreens.text(form, R.id.seasonTextView)));

        // nothing chosen yet: the form says what is missing
        form.findViewById(R.id.okButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please select the event type.", CoachScreens.text(form, R.id.errorTextView).toString());

        CoachScreens.pick(dialog, form.findViewById(R.id.typeTextView), "Filter", 1);
        assertEquals("Game", CoachScreens.text(form, R.id.typeTextView).toString());

        form.findViewById(R.id.dateTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("19/12/2026", CoachScreens.text(form, R.id.dateTextView).toString());
        ((EditText) form.findViewById(R.id.oppEditText)).setText("Lakeside");
        assertEquals("8 of 15 characters", CoachScreens.text(form, R.id.oppCountTextView).toString());

        form.findViewById(R.id.okButton).performClick();
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(tracking.getTrackingAdapter().getItems().stream().anyMatch(s -> "Game: Lakeside".equals(s.getTitle())
                && "2026-12-19T00:00:00.000Z".equals(s.getRepeatDate())));
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void savingWithoutConnectionSaysSoAndKeepsTheForm() throws Exception {
        screens = new CoachScreens(true);
        PlayerTrackingFragment tracking = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        RecyclerView list = tracking.requireView().findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 4);
        tracking.requireView().findViewById(R.id.addButton).performClick();
        ShadowLooper.idleMainLooper();
        AddCoachEventDialog dialog = (AddCoachEventDialog) tracking.getParentFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddCoachEventDialog).findFirst().get();
        View form = dialog.requireView();
        CoachScreens.until(() -> "2025/26".contentEquals(CoachScreens.text(form, R.id.seasonTextView)));
        ((android.widget.TextView) form.findViewById(R.id.typeTextView)).setText("Game");
        ((android.widget.TextView) form.findViewById(R.id.dateTextView)).setText("20/12/2026");
        ((EditText) form.findViewById(R.id.oppEditText)).setText("Lakeside");

        screens.server.destroy();
        screens.server.waitFor();
        form.findViewById(R.id.okButton).performClick();
        CoachScreens.until(() -> "Please check your connection and try again.".contentEquals(CoachScreens.text(form, R.id.errorTextView)));
        assertTrue(dialog.isAdded());
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
