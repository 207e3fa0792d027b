package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.ApiRequest;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.common.model.TrainingModel;
import com.cyrelin.app.ui.home.pro.session.category.ProSessionExerciseFragment;
import com.cyrelin.app.ui.home.train.career.tournament.proplayerrating.CompleteDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** A pro session section's exercises play (countdown, rest, next) and the session completes. */
@RunWith(RobolectricTestRunner.class)
public class ProSessionPlayerTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The section's exercises as its preview fetches them, played from the first (as a preview card opens them). */
    private ProSessionExerciseFragment play() throws Exception {
        standIn = new ProStandIn(true);
        ApiService api = KoinJavaComponent.get(ApiService.class);
        ApiRequest request = new ApiRequest();
        request.setInfoId(5011);
        request.setType("exercise");
        TrainingModel model = (TrainingModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.getProSectionExercises(request, (Continuation) cont))).getData();
        standIn.open(R.id.menuPro);
        Bundle args = new Bundle();
        args.putParcelableArrayList("INTENT_EXTRA_TRAINING_LIST", new ArrayList<Training>(model.getZalneBex()));
        args.putInt("INTENT_EXTRA_CURRENT_POSITION", 0);
        standIn.navController.navigate(R.id.proSessionExerciseFragment, args);
        return (ProSessionExerciseFragment) standIn.current();
    }

    @Test
    public void exercisesCountDownRestAdvanceAndTheSessionCompletes() throws Exception {
        ProSessionExerciseFragment player = play();
        View screen = player.requireView();
        pass(5);
        List<String> left = ProStandIn.texts(screen.findViewById(R.id.timeLeftTextView));
        assertTrue(left.toString(), left.get(0).startsWith("00:2"));   // 30 s of toe taps run
        pass(26);   // it ends: sent as complete, the 10 s rest counts down
        standIn.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.durationWaitTextView).getVisibility());
        pass(11);   // on to the sole rolls
        assertEquals(1, player.melsaNixAdapter.getSelectedPosition());
        assertEquals(1, (int) player.melsaNixAdapter.getItem(0).isComplete());
        pass(31);
        standIn.settle();
        assertTrue(standIn.current() instanceof CompleteDialog);
        List<String> dialog = ProStandIn.texts(standIn.current().requireView());
        assertTrue(dialog.toString(), dialog.contains("Good job!") && dialog.contains("You completed this pro session."));
        standIn.current().requireView().findViewById(R.id.okButton).performClick();   // OK leaves the session
        standIn.settle();
        assertEquals(R.id.menuPro, standIn.navController.getCurrentDestination().getId());
    }

    @Test
    public void aLostConnectionOnCompletionIsShown() throws Exception {
        ProSessionExerciseFragment player = play();
        standIn.stopServer();
        pass(31);
        standIn.settle();
        List<String> shown = ProStandIn.texts(player.requireActivity().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(player.getString(R.string.no_internet_message)));
        assertTrue(standIn.current() instanceof ProSessionExerciseFragment);
    }
}
