package com.cyrelin.app.goals;

import com.cyrelin.app.pro.ProStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import com.cyrelin.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coach's player picker, reached from the Pro tab's goal-setting row, lists the club's players. */
@RunWith(RobolectricTestRunner.class)
public class IdpPlayerTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private View openPicker() throws Exception {
        standIn.open(R.id.menuPro);
        standIn.navController.navigate(R.id.action_menuPro_to_idpPlayerFragment);
        View root = standIn.current().requireView();
        standIn.settle();
        return root;
    }

    @Test
    public void listsTheClubsPlayersAndSearchesThem() throws Exception {
        standIn = new ProStandIn(true);
        View root = openPicker();

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("Mia Lopez"));
        assertTrue(texts.contains("Zoe Chen"));
        assertEquals(2, ((List<?>) root.findViewById(R.id.teamButton).getTag()).size());

        ((EditText) root.findViewById(R.id.searchEditText)).setText("zoe");
        standIn.settle();
        texts = ProStandIn.texts(root);
        assertTrue(texts.contains("Zoe Chen"));
        assertFalse(texts.contains("Mia Lopez"));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(false);
        View root = openPicker();

        List<String> texts = ProStandIn.texts(root);
        assertTrue(texts.toString(), texts.contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
