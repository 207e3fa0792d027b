package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.home.resource.player.PlayerFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pro home's "view all" opens that category's player programs, sorted by date or by topic. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProgramsTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private View openPrograms(String type) throws Exception {
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_TYPE", type);
        standIn.navController.navigate(R.id.playerFragment, args);
        standIn.settle();
        assertTrue(standIn.current() instanceof PlayerFragment);
        return standIn.current().requireView();
    }

    @Test
    public void viewAllListsTheCategoryByDateThenByTopic() throws Exception {
        standIn = new ProStandIn(true);
        View home = standIn.open(R.id.menuPro).requireView();
        standIn.settle();
        home.findViewById(R.id.sportViewAllTextView).performClick();   // unpaid: the plans screen
        PlanPurchase.assertPlansOpened(standIn.activity);
        PlanPurchase.buy();
        home.findViewById(R.id.sportViewAllTextView).performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof PlayerFragment);
        View screen = standIn.current().requireView();
        List<String> texts = ProStandIn.texts(screen);
        int focus = texts.indexOf("Focus under pressure"), imagery = texts.indexOf("Pre-match visualisation");
        assertTrue(texts.toString(), focus >= 0 && imagery >= 0 && imagery < focus);
        assertTrue(texts.contains("Mon. Jan 12"));
        assertTrue(!texts.contains("Setting your season goals"));

        screen.findViewById(R.id.topicButton).performClick();
        standIn.settle();
        texts = ProStandIn.texts(screen);
        focus = texts.indexOf("Focus under pressure");
        imagery = texts.indexOf("Pre-match visualisation");
        assertTrue(texts.toString(), focus >= 0 && imagery >= 0 && focus < imagery);
        assertTrue(texts.contains("Concentration"));

        // a row opens its player, titled with the category
        ProStandIn.row(screen, "Pre-match visualisation").performClick();
        standIn.settle();
        assertTrue(standIn.current() instanceof com.cyrelin.app.ui.home.resource.player.AudioPlayerFragment);
        texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of(screen.getContext().getString(R.string.label_sport_psychology), "Pre-match visualisation", "Imagery")));

        // the other categories' lists are titled with their names too
        standIn.navController.popBackStack(R.id.menuPro, false);
        standIn.settle();
        standIn.current().requireView().findViewById(R.id.motivationViewAllTextView).performClick();
        standIn.settle();
        texts = ProStandIn.texts(standIn.current().requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of(screen.getContext().getString(R.string.label_motivation), "Setting your season goals")));
        assertTrue(texts.toString(), !texts.contains("motivation"));
    }

    @Test
    public void unknownTypeShowsTheServersMessage() throws Exception {
        standIn = new ProStandIn(true);
        List<String> texts = ProStandIn.texts(openPrograms("chess"));
        assertTrue(texts.toString(), texts.contains("Unknown resource type."));
    }

    @Test
    public void noConnectionShowsTheNoInternetState() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        standIn.stopServer();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_TYPE", "sport");
        standIn.navController.navigate(R.id.playerFragment, args);
        standIn.settle();
        View root = standIn.current().requireView();
        assertTrue(ProStandIn.texts(root).contains(root.getContext().getString(R.string.no_internet_title)));
    }
}
