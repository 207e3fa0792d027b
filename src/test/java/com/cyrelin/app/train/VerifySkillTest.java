package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.preferences.PreferenceStore;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.home.train.TrainFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** Career without a starting point asks "verify skill" (date of birth, juggling score) and saves it. */
@RunWith(RobolectricTestRunner.class)
public class VerifySkillTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    private DialogFragment openDialog() throws Exception {
        standIn.start();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        RecyclerView modes = (RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        TrainStandIn.waitFor(() -> modes.getChildCount() > 0);
        modes.getChildAt(0).findViewById(R.id.listItemParent).performClick();   // "career"
        TrainStandIn.waitFor(() -> standIn.nav.getCurrentDestination().getId() == R.id.dorvaVelDialog);
        for (androidx.fragment.app.Fragment f : standIn.host.getChildFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog");
    }

    private static void fill(DialogFragment dialog, String dob, String score) {
        ((TextView) dialog.requireView().findViewById(R.id.ageEditText)).setText(dob);
        ((TextView) dialog.requireView().findViewById(R.id.avgScoreEditText)).setText(score);
        dialog.requireView().findViewById(R.id.submitButton).performClick();
    }

    private static String shown(DialogFragment dialog) {
        return TrainStandIn.texts(dialog.requireDialog().getWindow().getDecorView());
    }

    @Test
    public void savesStartingPoint() throws Exception {
        DialogFragment dialog = openDialog();
        fill(dialog, "2008-05-14", "25");
        PreferenceStore preferences = KoinJavaComponent.get(PreferenceStore.class);
        TrainStandIn.waitFor(() -> preferences.getUser().getStartingPointId() != null);
        assertEquals(Integer.valueOf(1), preferences.getUser().getStartingPointId());
    }

    @Test
    public void emptyAndInvalidFieldsAreRefused() throws Exception {
        DialogFragment dialog = openDialog();
        fill(dialog, "2008-05-14", "");
        TrainStandIn.waitFor(() -> shown(dialog).contains("Please enter your juggling score."));
        com.cyrelin.app.auth.AuthScreens.waitOutSnackbar();
        fill(dialog, "2999-01-01", "12");   // checked by the server
        TrainStandIn.waitFor(() -> shown(dialog).contains("The date of birth cannot be in the future."));
        assertTrue(KoinJavaComponent.<PreferenceStore>get(PreferenceStore.class).getUser().getStartingPointId() == null);
    }
}
