package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.FeaturedSession;
import com.cyrelin.app.ui.home.pro.session.featured.ProDrabeVexFragment;
import com.cyrelin.app.ui.home.pro.session.featured.ProFeaturedExerciseFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A featured session's details from the Pro home, and joining it. */
@RunWith(RobolectricTestRunner.class)
public class FeaturedSessionTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** The calendar's shown cell (a DayView, package-private to the library) of [day], searched below [view]. */
    private static View dayView(View view, CalendarDay day) throws Exception {
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            if (day.equals(date.invoke(view))) return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayView(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aRunningSessionOpensFromTheHomeAndJoiningItEnablesBegin() throws Exception {
        standIn = new ProStandIn(true);
        View root = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        RecyclerView sessions = root.findViewById(R.id.featuredSessionRecyclerView);
        sessions.getChildAt(0).performClick();
        standIn.settle();

        Fragment details = standIn.current();
        assertTrue(details.toString(), details instanceof ProDrabeVexFragment);
        assertEquals("Morning ball mastery", text(details, R.id.titleTextView));
        assertEquals("Equipment: Ball, cones", text(details, R.id.equipmentTextView));
        assertEquals("Join", text(details, R.id.joinButton));
        assertFalse(details.requireView().findViewById(R.id.beginButton).isEnabled());

        details.requireView().findViewById(R.id.joinButton).performClick();
        standIn.settle();
        assertEquals("Joined", text(details, R.id.joinButton));
        assertTrue(details.requireView().findViewById(R.id.beginButton).isEnabled());
        assertTrue(text(details, R.id.startTimeTextView), text(details, R.id.startTimeTextView).startsWith("Ends in"));
        List<String> shown = ProStandIn.texts(standIn.activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("You have joined the session."));

        // Begin plays the session; Complete sends it with the player's note
        details.requireView().findViewById(R.id.beginButton).performClick();
        standIn.settle();
        Fragment exercise = standIn.current();
        assertTrue(exercise.toString(), exercise instanceof ProFeaturedExerciseFragment);
        String video = ((FeaturedSession) exercise.requireArguments().getParcelable("INTENT_EXTRA_FEATURED_SESSIONS")).getUploadVideoUrl();
        assertEquals(video, 200, ProStandIn.status(video));   // the video it plays is served
        ((TextView) exercise.requireView().findViewById(R.id.noteEditText)).setText("Felt sharp");
        com.cyrelin.app.auth.AuthScreens.waitOutSnackbar();
        exercise.requireView().findViewById(R.id.completeButton).performClick();
        standIn.settle();
        shown = ProStandIn.texts(standIn.activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("You completed the session."));
        standIn.navController.popBackStack();

        // the server kept it: the home shows the session joined
        standIn.navController.popBackStack();
        standIn.settle();
        RecyclerView reloaded = standIn.current().requireView().findViewById(R.id.featuredSessionRecyclerView);
        assertEquals("Joined", ((TextView) reloaded.getChildAt(0).findViewById(R.id.joinTextView)).getText().toString());
    }

    @Test
    public void seeAllOpensTheCalendarWhoseRowOpensTheDetails() throws Exception {
        standIn = new ProStandIn(true);
        View root = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        root.findViewById(R.id.seeAllTextView).performClick();
        standIn.settle();
        Fragment calendar = standIn.current();
        assertEquals("ProObriNixFragment", calendar.getClass().getSimpleName());
        RecyclerView rows = calendar.requireView().findViewById(R.id.scheduleRecyclerView);
        assertTrue(ProStandIn.texts(rows).toString(), ProStandIn.texts(rows).contains("Morning ball mastery"));

        // another day lists its sessions: the afternoon one starts 28 hours after the stand-in (its day in UTC)
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        start.add(Calendar.MINUTE, 28 * 60);
        MaterialCalendarView days = calendar.requireView().findViewById(R.id.calenderView);
        days.setCurrentDate(CalendarDay.from(start));
        standIn.settle();
        dayView(days, CalendarDay.from(start)).performClick();
        standIn.settle();
        assertTrue(ProStandIn.texts(rows).toString(), ProStandIn.texts(rows).contains("Afternoon speed and agility"));
        rows.getChildAt(0).performClick();
        standIn.settle();
        assertTrue(standIn.current().toString(), standIn.current() instanceof ProDrabeVexFragment);
    }

    @Test
    public void joiningWithoutConnectionKeepsTheSessionUnjoinedAndSaysSo() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        FeaturedSession session = new FeaturedSession();
        session.setId(2);
        session.setSessionTitle("Afternoon speed and agility");
        session.setStartTime("2099-01-01T15:00:00.000Z");
        session.setEndTime("2099-01-01T15:45:00.000Z");
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_FEATURED_SESSIONS", session);
        standIn.navController.navigate(R.id.proDrabeVexFragment, args);
        Fragment details = standIn.current();
        assertTrue(text(details, R.id.startTimeTextView), text(details, R.id.startTimeTextView).startsWith("Starts in"));

        details.requireView().findViewById(R.id.joinButton).performClick();
        standIn.settle();
        assertEquals("Join", text(details, R.id.joinButton));
        List<String> shown = ProStandIn.texts(standIn.activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(details.getString(R.string.no_internet_message)));
    }
}
