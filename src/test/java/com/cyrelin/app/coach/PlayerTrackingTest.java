package com.cyrelin.app.coach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.cyrelin.app.ui.home.resource.coach.PlayerTrackingFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The coach's teams, their schedule and players, and deleting a tracked event. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTrackingTest {

    private CoachScreens screens;

    @After
    public void stop() throws InterruptedException {
        screens.stop();
    }

    @Test
    public void showsTeamScheduleAndPlayersAndDeletesAnEvent() throws Exception {
        screens = new CoachScreens(true);
        PlayerTrackingFragment fragment = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        View root = fragment.requireView();
        RecyclerView list = root.findViewById(R.id.progressLayout).findViewById(R.id.recyclerView);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 4 && root.findViewById(R.id.playersButton).getTag() != null);
        assertEquals("U14 Girls >", CoachScreens.text(root, R.id.teamButton).toString());
        assertEquals(3, ((List<?>) root.findViewById(R.id.playersButton).getTag()).size());
        assertEquals("Game: Riverside FC", fragment.getTrackingAdapter().getItem(0).getTitle());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.deleteImageView).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 3);

        // the server no longer holds it: picking the team again reloads the schedule without it
        root.findViewById(R.id.teamButton).performClick();
        androidx.appcompat.app.AlertDialog teams = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(teams.getListView()).performItemClick(1);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Game: Harbor City", fragment.getTrackingAdapter().getItem(0).getTitle());
        root.findViewById(R.id.teamButton).performClick();
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        CoachScreens.until(() -> list.getAdapter().getItemCount() == 3);
    }

    private static void pick(int item) {
        shadowOf(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void graphsAPlayersPerformanceAndTheTeamsAttendance() throws Exception {
        screens = new CoachScreens(true);
        PlayerTrackingFragment fragment = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        View root = fragment.requireView();
        CoachScreens.until(() -> fragment.getTrackingAdapter().getItemCount() == 4 && root.findViewById(R.id.playersButton).getTag() != null);
        com.cyrelin.app.ui.common.model.Schedule practice = fragment.getTrackingAdapter().getItem(1);
        com.cyrelin.app.ui.common.model.Input input = new com.cyrelin.app.ui.common.model.Input();
        input.setTeamEventRepeatId(practice.getTeamEventRepeatId());
        input.setPlayerId(101);
        input.setPerformance(9);
        input.setAttendance("Present");
        fragment.getViewModel().updateSelections(java.util.Collections.singletonList(input));
        CoachScreens.until(() -> fragment.getViewModel().getSaveEvent().getValue() instanceof app.network.ApiResult.Success);

        root.findViewById(R.id.playersButton).performClick();
        pick(0); // Mia Lopez
        pick(0); // Performance
        pick(0); // Practice
        pick(0); // Last Year
        LineChart line = root.findViewById(R.id.lineChart);
        CoachScreens.until(() -> line.getVisibility() == View.VISIBLE);
        assertEquals(3, line.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(9f, line.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals("Dec 14", line.getXAxis().getValueFormatter().getFormattedValue(0f));

        root.findViewById(R.id.playersButton).performClick();
        pick(0);
        pick(2); // Attendance
        pick(0);
        pick(0);
        BarChart bar = root.findViewById(R.id.barChart);
        CoachScreens.until(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(5, bar.getData().getDataSetCount());
        assertEquals(1f, bar.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f); // present
        assertEquals(1f, bar.getData().getDataSetByIndex(4).getEntryForIndex(1).getY(), 0f); // not entered at the next one
        assertEquals("Mia Lopez: Practice Attendance", CoachScreens.text(root, R.id.performanceTextView).toString());
    }

    @Test
    public void withoutConnectionShowsNoInternet() throws Exception {
        screens = new CoachScreens(false);
        PlayerTrackingFragment fragment = (PlayerTrackingFragment) screens.open(R.id.trackingFragment, null);
        View root = fragment.requireView();
        CoachScreens.until(() -> root.findViewById(R.id.stateView).getVisibility() == View.VISIBLE);
        assertEquals("No internet connection", CoachScreens.text(root, R.id.stateTitleTextView).toString());
    }
}
