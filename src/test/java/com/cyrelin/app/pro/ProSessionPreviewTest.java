package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.BelroVex;
import com.cyrelin.app.ui.home.pro.session.category.AlvoZoPreviewFragment;
import com.cyrelin.app.ui.home.pro.session.category.ProCategorySectionFragment;
import com.cyrelin.app.ui.home.pro.session.category.ProCategorySessionFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pro sessions hub → a category's sessions → a session's sections → a section's exercise preview, "Begin". */
@RunWith(RobolectricTestRunner.class)
public class ProSessionPreviewTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    /** The exercise player is another screen's work: here "Begin" only has to reach its destination. */
    private static final class NoExercisePlayer extends FragmentFactory {
        @Override
        public Fragment instantiate(ClassLoader classLoader, String className) {
            return className.endsWith(".ProSessionExerciseFragment") ? new Fragment() : super.instantiate(classLoader, className);
        }
    }

    private static RecyclerView list(int id, ProStandIn standIn) {
        return standIn.current().requireView().findViewById(id);
    }

    /** Clicks [id] in the row at [position] of the list [listId], scrolled into view first. */
    private void click(int listId, int position, int id) throws InterruptedException {
        RecyclerView list = list(listId, standIn);
        list.scrollToPosition(position);
        standIn.settle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        standIn.settle();
    }

    @Test
    public void aCategoryLeadsToASectionsExercisePreviewAndBegin() throws Exception {
        standIn = new ProStandIn(true);
        com.cyrelin.app.billing.PlanPurchase.buy();   // a session's sections are paid content
        standIn.open(R.id.menuPro);
        standIn.activity.getSupportFragmentManager().setFragmentFactory(new NoExercisePlayer());
        standIn.navController.navigate(R.id.action_menuPro_to_proSessionsFragment);
        standIn.settle();
        list(R.id.categoriesRecyclerView, standIn).getChildAt(0).performClick();   // "Ball mastery"
        standIn.settle();

        assertTrue(standIn.current() instanceof ProCategorySessionFragment);
        List<String> texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Ball mastery", "Close control", "Juggling ladder")));
        list(R.id.categoriesRecyclerView, standIn).getChildAt(0).findViewById(R.id.sessionCardView).performClick();
        standIn.settle();

        assertTrue(standIn.current() instanceof ProCategorySectionFragment);
        texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Close control", "Equipment: Ball, 4 cones", "Warm up")));
        assertEquals(2, list(R.id.sessionRecyclerView, standIn).getAdapter().getItemCount());
        click(R.id.sessionRecyclerView, 1, R.id.listItemParent);   // "Cone weave" stays locked until "Warm up" is done
        assertTrue(standIn.current() instanceof ProCategorySectionFragment);
        click(R.id.sessionRecyclerView, 0, R.id.listItemParent);

        assertTrue(standIn.current() instanceof AlvoZoPreviewFragment);
        View preview = standIn.current().requireView();
        texts = ProStandIn.texts(preview);
        assertTrue(texts.toString(), texts.containsAll(List.of("Ball mastery", "Warm up", "Toe taps", "Sole rolls")));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.beginSessionButton).getVisibility());
        preview.findViewById(R.id.beginSessionButton).performClick();
        standIn.settle();
        assertEquals(R.id.proSessionExerciseFragment, standIn.navController.getCurrentDestination().getId());

        // back on the sections, the answer shown again and the reloaded one do not add up
        standIn.navController.popBackStack(R.id.proSessionSectionFragment, false);
        standIn.settle();
        assertEquals(2, list(R.id.sessionRecyclerView, standIn).getAdapter().getItemCount());
    }

    @Test
    public void anUnknownSessionShowsTheServersErrorAndOfflineShowsNoConnection() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        BelroVex unknown = new BelroVex();
        unknown.setId(999);
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_NAME", "Ball mastery");
        args.putParcelable("INTENT_EXTRA_PRO_SESSION", unknown);
        standIn.navController.navigate(R.id.proSessionSectionFragment, args);
        standIn.settle();
        List<String> texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.contains("No pro session 999."));

        standIn.stopServer();
        standIn.current().requireView().findViewById(R.id.errorButton).performClick();
        standIn.settle();
        Fragment sections = standIn.current();
        texts = ProStandIn.texts(sections.requireView());
        assertTrue(texts.toString(), texts.contains(sections.getString(R.string.no_internet_message)));
    }
}
