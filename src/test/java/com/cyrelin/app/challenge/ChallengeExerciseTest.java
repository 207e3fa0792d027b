package com.cyrelin.app.challenge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.common.model.ChallengeExercise;
import com.cyrelin.app.ui.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exercise picker lists the stand-in's public and private exercises and hands the chosen one back. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeExerciseTest extends HomeStandInFixture {

    @Test
    public void picksAnExerciseAndHandsItBack() throws Exception {
        standIn = HomeStandIn.start();
        standIn.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
        nav.navigate(R.id.challengeExerciseFragment, new Bundle());
        HomeStandIn.idleUntil(() -> home.findViewById(R.id.publicRecyclerView) != null);
        RecyclerView publicList = home.findViewById(R.id.publicRecyclerView);
        RecyclerView privateList = home.findViewById(R.id.privateRecyclerView);
        HomeStandIn.idleUntil(() -> publicList.getAdapter().getItemCount() == 2);
        assertEquals(2, publicList.getAdapter().getItemCount());
        assertEquals(1, privateList.getAdapter().getItemCount());

        publicList.measure(0, 0);
        publicList.layout(0, 0, 1000, 1000);
        publicList.getChildAt(1).performClick();
        home.findViewById(R.id.okButton).performClick();
        HomeStandIn.idleUntil(() -> false);
        ChallengeExercise chosen = nav.getCurrentBackStackEntry().getSavedStateHandle().get("INTENT_EXTRA_CHALLENGE_EXERCISE");
        assertEquals("Crossbar shots", chosen.getName());
    }
}
