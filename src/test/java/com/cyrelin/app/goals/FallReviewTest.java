package com.cyrelin.app.goals;

import com.cyrelin.app.pro.ProStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A player opens the fall review of an IDP from the season list, scores a goal and submits it. */
@RunWith(RobolectricTestRunner.class)
public class FallReviewTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private View openReview() throws Exception {
        View list = standIn.open(R.id.individualGoalSettingFragment).requireView();
        standIn.settle();
        RecyclerView goals = list.findViewById(R.id.goalRecyclerView);
        goals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reportLayout).performClick();
        View root = standIn.current().requireView();
        standIn.settle();
        return root;
    }

    private EditText playerScore(View root, int section, int answer) {
        RecyclerView sections = root.findViewById(R.id.section1RecyclerView);
        RecyclerView answers = sections.findViewHolderForAdapterPosition(section).itemView.findViewById(R.id.recyclerView);
        return answers.findViewHolderForAdapterPosition(answer).itemView.findViewById(R.id.playerEditText);
    }

    private String lastMessage = "";

    /** Submits and returns the next message the snackbar shows (each submit's differs from the one before). */
    private String submit(View root) throws InterruptedException {
        com.cyrelin.app.auth.AuthScreens.waitOutSnackbar();
        root.findViewById(R.id.submitButton).performClick();
        for (int i = 0; i < 10; i++) {
            standIn.settle();
            android.widget.TextView shown = standIn.activity.findViewById(R.id.snackbar_text);
            if (shown != null && !shown.getText().toString().equals(lastMessage)) return lastMessage = shown.getText().toString();
        }
        return null;
    }

    @Test
    public void scoresAGoalAndTheScoreIsKept() throws Exception {
        standIn = new ProStandIn(true);
        View root = openReview();
        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("Fall review 2025"));
        assertTrue(texts.toString(), texts.contains("Technical goals (3)"));
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.section1RecyclerView)).getAdapter().getItemCount());

        assertEquals("Please give at least one score.", submit(root));
        playerScore(root, 0, 1).setText("11");
        assertEquals("Scores must be between 0 and 10.", submit(root));
        playerScore(root, 0, 1).setText("7");
        assertEquals("Fall review saved successfully.", submit(root));

        standIn.navController.popBackStack();
        root = openReview();
        assertEquals("7", playerScore(root, 0, 1).getText().toString());
        assertEquals("", playerScore(root, 0, 0).getText().toString());
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(true);
        View list = standIn.open(R.id.individualGoalSettingFragment).requireView();
        standIn.settle();
        standIn.stopServer();
        RecyclerView goals = list.findViewById(R.id.goalRecyclerView);
        goals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reportLayout).performClick();
        View root = standIn.current().requireView();
        standIn.settle();
        assertTrue(ProStandIn.texts(root).contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
