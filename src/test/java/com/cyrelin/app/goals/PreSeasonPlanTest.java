package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pre-season plan (NordeRelFragment) of an IDP: its questions, an empty submit, a saved answer. */
@RunWith(RobolectricTestRunner.class)
public class PreSeasonPlanTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** Opens the IDP list, then the first IDP's pre-season plan from its plan tile. */
    private View openPlan() throws Exception {
        View list = standIn.open(R.id.individualGoalSettingFragment).requireView();
        standIn.settle();
        RecyclerView goals = list.findViewById(R.id.goalRecyclerView);
        goals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.planLayout).performClick();
        View root = standIn.current().requireView();
        standIn.settle();
        return root;
    }

    private EditText firstAnswer(View root) {
        RecyclerView section1 = root.findViewById(R.id.section1RecyclerView);
        return section1.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answerEditText);
    }

    private String submit(View root) throws InterruptedException {
        com.cyrelin.app.auth.AuthScreens.waitOutSnackbar();
        root.findViewById(R.id.submitButton).performClick();
        standIn.settle();
        return ((TextView) standIn.activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void emptyPlanIsRefusedAndAnAnswerIsSaved() throws Exception {
        standIn = new ProStandIn(true);
        View root = openPlan();
        assertTrue(ProStandIn.texts(root).toString(), ProStandIn.texts(root).contains("What are your strengths as a player?"));

        assertEquals("Please answer at least one question.", submit(root));
        firstAnswer(root).setText("Passing");
        assertEquals("Pre-season plan saved successfully.", submit(root));

        standIn.navController.popBackStack();
        root = openPlan();
        assertEquals("Passing", firstAnswer(root).getText().toString());
    }
}
