package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.CreateProgramRequest;
import com.cyrelin.app.ui.common.model.ProgramModel;
import com.cyrelin.app.ui.common.model.UserProgram;
import com.cyrelin.app.ui.home.pro.program.DeleteProgramDialog;
import com.cyrelin.app.ui.home.pro.program.createprogram.CreateProgramNameDialog;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The create-program wizard's first step from the Pro home, and cancelling a program. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    static List<UserProgram> programs(ApiService api) throws InterruptedException {
        ApiResult<?> result = (ApiResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.getPrograms((Continuation) cont));
        return ((ProgramModel) ((ApiResult.Success<?>) result).getData()).getUserPrograms();
    }

    private static List<String> dialogTexts(Fragment dialog) {
        // the cancel dialog is a screen of its own (the programs list below it reloads when it closes)
        android.app.Dialog shown = ((DialogFragment) dialog).getDialog();
        return ProStandIn.texts((shown != null ? shown.getWindow() : dialog.requireActivity().getWindow()).getDecorView());
    }

    @Test
    public void withoutProgramsTheProgramsCardOpensTheNameStepWhichKeepsTheName() throws Exception {
        standIn = new ProStandIn(true);
        View root = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        root.findViewById(R.id.programCardView).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        root.findViewById(R.id.programCardView).performClick();
        standIn.settle();

        Fragment dialog = standIn.current();
        assertTrue(dialog.toString(), dialog instanceof CreateProgramNameDialog);
        EditText name = dialog.requireView().findViewById(R.id.programTypeTextView);
        // an empty name does not go on
        dialog.requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof CreateProgramNameDialog);

        name.setText("Summer strength");
        dialog.requireView().findViewById(R.id.nextButton).performClick();
        standIn.settle();
        // the wizard keeps the name: the step opened again shows it
        standIn.navController.navigate(R.id.createProgramNameDialog);
        standIn.settle();
        EditText again = standIn.current().requireView().findViewById(R.id.programTypeTextView);
        assertEquals("Summer strength", again.getText().toString());
    }

    @Test
    public void cancellingAProgramRemovesItOnTheServerAndAnUnknownOneShowsTheServerError() throws Exception {
        standIn = new ProStandIn(true);
        ApiService api = KoinJavaComponent.get(ApiService.class);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.createProgram(
                new CreateProgramRequest(null, 4, "Summer strength", null, null, null, "Customized", null), (Continuation) cont));
        List<UserProgram> before = programs(api);
        assertEquals(1, before.size());
        int id = before.get(0).getId();

        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle unknown = new Bundle();
        unknown.putInt("INTENT_EXTRA_PROGRAM_ID", id + 100);
        standIn.navController.navigate(R.id.deleteProgramDialog, unknown);
        Fragment dialog = standIn.current();
        assertTrue(dialog instanceof DeleteProgramDialog);
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        standIn.settle();
        assertTrue(dialogTexts(dialog).toString(), dialogTexts(dialog).contains("The program does not exist."));
        assertEquals(1, programs(api).size());
        dialog.requireView().findViewById(R.id.noButton).performClick();
        standIn.settle();

        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_PROGRAM_ID", id);
        standIn.navController.navigate(R.id.deleteProgramDialog, args);
        dialog = standIn.current();
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        standIn.settle();
        assertTrue(programs(api).isEmpty());
    }

    @Test
    public void cancellingWithoutConnectionSaysSo() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putInt("INTENT_EXTRA_PROGRAM_ID", 1);
        standIn.navController.navigate(R.id.deleteProgramDialog, args);
        Fragment dialog = standIn.current();
        dialog.requireView().findViewById(R.id.yesButton).performClick();
        standIn.settle();
        assertTrue(dialogTexts(dialog).toString(),
                dialogTexts(dialog).contains(dialog.getString(R.string.no_internet_message)));
    }
}
