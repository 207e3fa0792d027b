package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.UserProgram;
import com.cyrelin.app.ui.home.pro.ProFragment;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramClubProgramDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramCongratsDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramCustomizeDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramLengthDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramRecommendedDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramTypeDialog;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The create-program wizard from the Pro tab's programs card (name, type, customise / recommended / club program, length, congrats). */
@RunWith(RobolectricTestRunner.class)
public class ProgramWizardTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** From the Pro home without programs: the name step, then the type step with [type] picked. */
    private Fragment nameAndType(String type) throws Exception {
        View home = ProgramEventsTest.openPro(standIn).requireView();
        PlanPurchase.buy();
        home.findViewById(R.id.programCardView).performClick();
        standIn.settle();
        Fragment name = standIn.current();
        ((EditText) name.requireView().findViewById(R.id.programTypeTextView)).setText("Summer strength");
        name.requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        Fragment typeStep = standIn.current();
        assertTrue(typeStep.toString(), typeStep instanceof CreateProgramTypeDialog);
        // no type picked: the step does not go on
        next(typeStep, R.id.nextButton);
        assertTrue(standIn.current() instanceof CreateProgramTypeDialog);
        pick(standIn, typeStep, R.id.programTypeTextView, type);
        next(typeStep, R.id.nextButton);
        return standIn.current();
    }

    /** Opens the option sheet of [field], taps [option] and closes the sheet. */
    static void pick(ProStandIn standIn, Fragment step, int field, String option) throws Exception {
        step.requireView().findViewById(field).performClick();
        standIn.settle();
        DialogFragment sheet = (DialogFragment) step.getChildFragmentManager().findFragmentByTag("Filter");
        ProgramEventsTest.row(sheet.requireView(), option).performClick();
        sheet.requireView().findViewById(R.id.closeButton).performClick();
        standIn.settle();
    }

    private void next(Fragment step, int button) throws Exception {
        step.requireView().findViewById(button).performClick();
        standIn.settle();
    }

    private static List<UserProgram> programs() throws InterruptedException {
        return ProgramsTest.programs(KoinJavaComponent.get(ApiService.class));
    }

    @Test
    public void aCustomisedProgramIsCreatedWithTheChosenSessionsAndLength() throws Exception {
        standIn = new ProStandIn(true);
        Fragment customize = nameAndType("Customized");
        assertTrue(customize.toString(), customize instanceof CreateProgramCustomizeDialog);
        pick(standIn, customize, R.id.strengthTextView, "1 Sessions");
        pick(standIn, customize, R.id.conditioningTextView, "2 Sessions");
        // one count missing: the step does not go on
        next(customize, R.id.nextButton);
        assertTrue(standIn.current() instanceof CreateProgramCustomizeDialog);
        pick(standIn, customize, R.id.speedTextView, "0 Sessions");
        next(customize, R.id.nextButton);

        Fragment length = standIn.current();
        assertTrue(length.toString(), length instanceof CreateProgramLengthDialog);
        pick(standIn, length, R.id.programLengthTextView, "4 Weeks");
        next(length, R.id.submitButton);
        Fragment congrats = standIn.current();
        assertTrue(congrats.toString(), congrats instanceof CreateProgramCongratsDialog);
        UserProgram program = programs().get(0);
        assertEquals("Summer strength", program.getProgramName());
        assertEquals("Customized", program.getType());
        assertEquals(Integer.valueOf(1), program.getStrength());
        assertEquals(Integer.valueOf(2), program.getConditioning());
        assertEquals(Integer.valueOf(0), program.getSpa());
        assertEquals(Integer.valueOf(4), program.getLength());

        next(congrats, R.id.okButton);
        assertTrue(standIn.current().toString(), standIn.current() instanceof ProFragment);
    }

    @Test
    public void aRecommendedProgramKeepsItsGoalAndWithoutConnectionTheLengthStepSaysSo() throws Exception {
        standIn = new ProStandIn(true);
        Fragment goal = nameAndType("Recommended");
        assertTrue(goal.toString(), goal instanceof CreateProgramRecommendedDialog);
        pick(standIn, goal, R.id.programTypeTextView, "Get Faster");
        next(goal, R.id.nextButton);
        Fragment length = standIn.current();
        pick(standIn, length, R.id.programLengthTextView, "6 Weeks");
        standIn.stopServer();
        next(length, R.id.submitButton);
        assertTrue(standIn.current() instanceof CreateProgramLengthDialog);
        List<String> texts = ProStandIn.texts(((DialogFragment) length).getDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(length.getString(R.string.no_internet_message)));
    }

    @Test
    public void aClubProgramIsPickedFromTheClubsListAndCreated() throws Exception {
        standIn = new ProStandIn(true);
        Fragment club = nameAndType("Club Customization");
        assertTrue(club.toString(), club instanceof CreateProgramClubProgramDialog);
        // nothing picked yet: the step does not go on
        next(club, R.id.nextButton);
        assertTrue(programs().isEmpty());
        pick(standIn, club, R.id.programTypeTextView, "Cyrelin speed block");
        next(club, R.id.nextButton);
        assertTrue(standIn.current().toString(), standIn.current() instanceof CreateProgramCongratsDialog);
        UserProgram program = programs().get(0);
        assertEquals("Coach_Customized", program.getType());
        assertEquals(Integer.valueOf(2), program.getProgramsId());
    }
}
