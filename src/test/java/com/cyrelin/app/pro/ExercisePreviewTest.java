package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import alvozo.AlvoZoAdapter;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.home.pro.testing.CountDownFragment;
import com.cyrelin.app.ui.home.pro.testing.exercise.preview.ProTestingPreviewFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A testing section's exercise preview from the testing list, and "Begin" starting its exercises. */
@RunWith(RobolectricTestRunner.class)
public class ExercisePreviewTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void aSectionsPreviewListsItsExercisesAndBeginStartsTheCountdownWithThem() throws Exception {
        standIn = new ProStandIn(true);
        Fragment preview = standIn.openTestingSection("Sprint test");
        assertTrue(preview instanceof ProTestingPreviewFragment);
        List<String> texts = ProStandIn.texts(preview.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Sprint test", "10 m sprint", "00:30")));
        assertEquals(2, ((RecyclerView) preview.requireView().findViewById(R.id.trainRecyclerView)).getAdapter().getItemCount());
        View begin = preview.requireView().findViewById(R.id.beginSessionButton);
        assertTrue(begin.isShown());

        begin.performClick();
        standIn.settle();
        Fragment countDown = standIn.current();
        assertTrue(countDown instanceof CountDownFragment);
        List<AlvoZo> list = countDown.requireArguments().getParcelableArrayList("INTENT_EXTRA_TRAINING_LIST");
        assertEquals(2, list.size());
        assertEquals("10 m sprint", list.get(0).getName());
        assertEquals(1, countDown.requireArguments().getInt("INTENT_EXTRA_SECTION_ID"));
    }

    @Test
    public void aRowOpensItsVideoAndTappingItAgainClosesIt() throws Exception {
        standIn = new ProStandIn(true);
        Fragment preview = standIn.openTestingSection("Sprint test");
        View row = ProStandIn.find(preview.requireView(), "10 m sprint");
        while (row.getId() != R.id.listItemParent) row = (View) row.getParent();
        RecyclerView list = preview.requireView().findViewById(R.id.trainRecyclerView);
        AlvoZoAdapter adapter = (AlvoZoAdapter) list.getAdapter();
        row.performClick();
        standIn.settle();
        assertEquals(0, adapter.getSelectedPosition());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.childVideoView).getVisibility());
        row = ProStandIn.find(preview.requireView(), "10 m sprint");
        while (row.getId() != R.id.listItemParent) row = (View) row.getParent();
        row.performClick();
        standIn.settle();
        assertEquals(-1, adapter.getSelectedPosition());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.childVideoView).getVisibility());
    }

    @Test
    public void whenTheServerCannotBeReachedThePreviewSaysSo() throws Exception {
        standIn = new ProStandIn(true);
        PlanPurchase.buy();
        standIn.open(R.id.proTestingFragment);
        standIn.settle();
        standIn.stopServer();
        View row = ProStandIn.find(standIn.current().requireView(), "Sprint test");
        while (row.getId() != R.id.listItemParent) row = (View) row.getParent();
        row.performClick();
        standIn.settle();
        Fragment preview = standIn.current();
        assertTrue(preview instanceof ProTestingPreviewFragment);
        assertTrue(ProStandIn.texts(preview.getActivity().getWindow().getDecorView())
                .contains(preview.getString(R.string.no_internet_message)));
    }

    @Test
    public void beginningADistanceRunFirstAsksForTheLocation() throws Exception {
        standIn = new ProStandIn(true);
        Fragment preview = standIn.openTestingSection("Distance run");
        preview.requireView().findViewById(R.id.beginSessionButton).performClick();
        standIn.settle();
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(ProStandIn.texts(prompt.getWindow().getDecorView()).contains(preview.getString(R.string.msg_location)));
    }
}
