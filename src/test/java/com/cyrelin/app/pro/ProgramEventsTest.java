package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.click.CoachOptionsSheet;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import app.network.ApiResult;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.common.model.ApiRequest;
import com.cyrelin.app.ui.common.model.ProgramEvent;
import com.cyrelin.app.ui.common.model.ProgramEventModel;
import com.cyrelin.app.ui.common.model.CreateProgramRequest;
import com.cyrelin.app.ui.home.pro.ProFragment;
import com.cyrelin.app.ui.home.pro.program.DeleteProgramDialog;
import com.cyrelin.app.ui.home.pro.program.ProgramsFragment;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramNameDialog;
import com.cyrelin.app.ui.home.pro.testing.CountDownFragment;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment;
import com.cyrelin.app.ui.home.train.melsanix.TrainingCompleteDialog;
import java.time.Duration;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** A user program's events from the Pro tab's programs card, switching and cancelling programs, and opening an event. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramEventsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** Creates a program the way the wizard's last step posts it. */
    private static void create(String name, Integer strength, Integer conditioning, Integer speed, int weeks) throws InterruptedException {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.createProgram(
                new CreateProgramRequest(conditioning, weeks, name, speed, strength, null, "Customized", null), (Continuation) cont));
    }

    /** Opens the Pro tab with its nav host handling "back", as the home screen's host does (defaultNavHost). */
    static Fragment openPro(ProStandIn standIn) {
        Fragment home = standIn.open(R.id.menuPro);
        Fragment host = standIn.activity.getSupportFragmentManager().getFragments().get(0);
        standIn.activity.getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(host).commitNow();
        return home;
    }

    private ProgramsFragment openPrograms() throws Exception {
        View home = openPro(standIn).requireView();
        PlanPurchase.buy();
        home.findViewById(R.id.programCardView).performClick();
        standIn.settle();
        Fragment shown = standIn.current();
        assertTrue(shown.toString(), shown instanceof ProgramsFragment);
        return (ProgramsFragment) shown;
    }

    /** The list row (its listItemParent, or the list's child) showing [text]. */
    static View row(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View view = root;
            while (view.getId() != R.id.listItemParent && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theProgramsCardShowsTheFirstProgramsWeeksSessionsAndPoints() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 1, 0, 2);
        ProgramsFragment programs = openPrograms();
        List<String> texts = ProStandIn.texts(programs.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Summer strength", "Week 1", "Lower body strength", "Interval runs")));
        assertTrue(texts.toString(), texts.contains("Customized | 2"));
        RecyclerView list = programs.requireView().findViewById(R.id.careerRecyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("0", ((TextView) programs.requireView().findViewById(R.id.progressTextView)).getText().toString());
    }

    @Test
    public void switchingProgramLoadsItsEventsAndTheFirstOptionStartsANewProgram() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 1, 0, 1);
        create("Speed block", 0, 0, 2, 1);
        ProgramsFragment programs = openPrograms();
        programs.requireView().findViewById(R.id.programButton).performClick();
        standIn.settle();
        CoachOptionsSheet sheet = (CoachOptionsSheet) programs.getChildFragmentManager().findFragmentByTag("CoachOptionsSheet");
        View sheetView = sheet.requireView();
        row(sheetView, "Speed block").performClick();
        sheetView.findViewById(R.id.submitButton).performClick();
        standIn.settle();
        List<String> texts = ProStandIn.texts(programs.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Speed block", "Acceleration drills", "Agility ladder")));
        assertFalse(texts.contains("Lower body strength"));

        programs.requireView().findViewById(R.id.programButton).performClick();
        standIn.settle();
        sheet = (CoachOptionsSheet) programs.getChildFragmentManager().findFragmentByTag("CoachOptionsSheet");
        row(sheet.requireView(), "Create Program").performClick();
        sheet.requireView().findViewById(R.id.submitButton).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof CreateProgramNameDialog);
        assertTrue(standIn.current().requireArguments().getBoolean("INTENT_EXTRA_IS_PROGRAM"));

        // a club program made with the wizard is among the programs to switch to once it ends
        Fragment step = standIn.current();
        ((android.widget.EditText) step.requireView().findViewById(R.id.programTypeTextView)).setText("Club block");
        step.requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        ProgramWizardTest.pick(standIn, standIn.current(), R.id.programTypeTextView, "Club Customization");
        standIn.current().requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        ProgramWizardTest.pick(standIn, standIn.current(), R.id.programTypeTextView, "Cyrelin speed block");
        standIn.current().requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.okButton).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof ProgramsFragment);
        assertEquals(3, ((List<?>) programs.requireView().findViewById(R.id.programButton).getTag()).size());
    }

    @Test
    public void cancellingTheShownProgramShowsTheNextOneAndCancellingTheLastLeavesPrograms() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 0, 0, 1);
        create("Speed block", 0, 0, 1, 1);
        ProgramsFragment programs = openPrograms();
        programs.requireView().findViewById(R.id.cancelButton).performClick();
        standIn.settle();
        Fragment dialog = standIn.current();
        assertTrue(dialog instanceof DeleteProgramDialog);
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        standIn.settle();
        Fragment shown = standIn.current();
        assertTrue(shown.toString(), shown instanceof ProgramsFragment);
        List<String> texts = ProStandIn.texts(shown.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Speed block", "Acceleration drills")));
        assertEquals(1, ProgramsTest.programs(KoinJavaComponent.get(ApiService.class)).size());

        shown.requireView().findViewById(R.id.cancelButton).performClick();
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.yesButton).performClick();
        standIn.settle();
        assertTrue(ProgramsTest.programs(KoinJavaComponent.get(ApiService.class)).isEmpty());
        assertTrue(standIn.current().toString(), standIn.current() instanceof ProFragment);
    }

    @Test
    public void eventsThatCannotBeLoadedSayWhy() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 0, 0, 1);
        ProgramsFragment programs = openPrograms();
        standIn.stopServer();
        programs.getViewModel().getProgramEvents(false);
        standIn.settle();
        assertTrue(ProStandIn.texts(programs.requireActivity().getWindow().getDecorView())
                .contains(programs.getString(R.string.no_internet_message)));
    }

    @Test
    public void anUnlockedEventOpensItsExercisePreviewAndBeginStartsTheCountdown() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 1, 0, 1);
        ProgramsFragment programs = openPrograms();
        // the second session opens once the first is done
        row(programs.requireView(), "Interval runs").performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof ProgramsFragment);

        row(programs.requireView(), "Lower body strength").performClick();
        standIn.settle();
        Fragment preview = standIn.current();
        assertTrue(preview.toString(), preview instanceof ProTestingPreviewFragment);
        List<String> texts = ProStandIn.texts(preview.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Lower body strength", "Goblet squat", "Walking lunge")));
        preview.requireView().findViewById(R.id.beginSessionButton).performClick();
        standIn.settle();
        Fragment countDown = standIn.current();
        assertTrue(countDown.toString(), countDown instanceof CountDownFragment);
        List<AlvoZo> list = countDown.requireArguments().getParcelableArrayList("INTENT_EXTRA_TRAINING_LIST");
        assertEquals(2, list.size());
        assertEquals("Program", countDown.requireArguments().getString("INTENT_EXTRA_TYPE"));
        assertEquals(programs.getViewModel().getTeamId(), countDown.requireArguments().getInt("INTENT_EXTRA_USER_PROGRAM_ID"));
    }

    @Test
    public void playingAnEventsExercisesCompletesItOnTheServerAndUnlocksTheNext() throws Exception {
        standIn = new ProStandIn(true);
        create("Summer strength", 1, 1, 0, 1);
        ProgramsFragment programs = openPrograms();
        row(programs.requireView(), "Lower body strength").performClick();
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.beginSessionButton).performClick();
        standIn.settle();
        // the countdown, then each exercise's timer and rest; every finished exercise is posted to the server
        for (int second = 0; second < 200 && !(standIn.current() instanceof TrainingCompleteDialog); second += 5) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            standIn.settle();
        }
        assertTrue(standIn.current().toString(), standIn.current() instanceof TrainingCompleteDialog);
        assertEquals("You completed this training and earned 10 points.",
                ((TextView) standIn.current().requireView().findViewById(R.id.infoTextView)).getText().toString());

        ApiService api = KoinJavaComponent.get(ApiService.class);
        ApiRequest request = new ApiRequest();
        request.setTypeId(programs.getViewModel().getTeamId());
        request.setType("section");
        ApiResult<?> loaded = (ApiResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.getProgramEvents(request, (Continuation) cont));
        List<ProgramEvent> events = ((ProgramEventModel) ((ApiResult.Success<?>) loaded).getData()).getData();
        ProgramEvent first = events.get(1), second = events.get(2);
        assertEquals("Lower body strength", first.getName());
        assertEquals(Integer.valueOf(1), first.isComplete());
        assertEquals(2, first.getWorkoutSummary().size());
        assertEquals(Integer.valueOf(1), second.isUnlock());
    }
}
