package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiResult;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.home.train.TrainFragment;
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewFragment;
import com.cyrelin.app.ui.home.train.individual.IndividualFragment;
import com.cyrelin.app.ui.home.train.individual.rating.IndividualRatingFragment;
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixFragment;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import rating.IndividualRatingViewModel;
import rating.SubmitRatingBlock;

/**
 * The individual mode's categories expand to their sections, whose exercise is played and scored, back on the
 * section; a score entered after an exercise is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void categoriesExpandToSectionsWhoseExerciseIsScored() throws Exception {
        standIn.start();
        PlanPurchase.buy();
        TrainFragment train = (TrainFragment) standIn.open(R.id.menuTrain);
        RecyclerView modes = (RecyclerView) train.findCachedViewById(R.id.modesRecyclerView);
        TrainStandIn.waitFor(() -> modes.getChildCount() > 2);
        modes.getChildAt(2).findViewById(R.id.listItemParent).performClick();   // "individual"
        TrainStandIn.waitFor(() -> standIn.current() instanceof IndividualFragment);
        IndividualFragment individual = (IndividualFragment) standIn.current();
        RecyclerView list = individual.requireView().findViewById(R.id.individualRecyclerView);
        TrainStandIn.waitFor(() -> list.getChildCount() == 2);
        String screen = TrainStandIn.texts(individual.requireView());
        assertTrue(screen, screen.contains("Juggling") && screen.contains("Shooting") && !screen.contains("Both feet"));
        list.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(individual.requireView()).contains("Both feet"));
        assertTrue(TrainStandIn.texts(individual.requireView()).contains("Thigh and foot"));

        // "Both feet": its preview, Begin, the 30 s exercise, a good score; saved, the player leaves for the preview
        standIn.host.getParentFragmentManager().beginTransaction().setPrimaryNavigationFragment(standIn.host).commitNow();
        RecyclerView sections = list.getChildAt(0).findViewById(R.id.childRecyclerView);
        sections.getChildAt(0).findViewById(R.id.listItemParent).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingPreviewFragment
                && ((TrainingPreviewFragment) standIn.current()).trainingPreviewAdapter.getItemCount() == 1);
        standIn.current().requireView().findViewById(R.id.beginSessionButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof MelsaNixFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        TrainStandIn.waitFor(() -> standIn.current() instanceof IndividualRatingFragment);
        ((EditText) standIn.current().requireView().findViewById(R.id.scoreEditText)).setText("90");
        standIn.current().requireView().findViewById(R.id.submitButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingPreviewFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the player's posted tasks run after it left
        assertTrue(standIn.current() instanceof TrainingPreviewFragment);
    }

    @Test
    public void scoreAboveTheMaximumIsRefusedAndAValidOneSaved() throws Exception {
        standIn.start();
        IndividualRatingViewModel viewModel = KoinJavaComponent.get(IndividualRatingViewModel.class);
        submit(viewModel, "120");
        assertEquals("The score can be at most 100.", ((ApiResult.ApiError) viewModel.getResultLiveData().getValue()).getApiErrorMessage());
        submit(viewModel, "42");
        assertTrue(viewModel.getResultLiveData().getValue() instanceof ApiResult.Success);
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        IndividualFragment individual = (IndividualFragment) standIn.open(R.id.individualFragment);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(individual.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        IndividualFragment individual = (IndividualFragment) standIn.open(R.id.individualFragment);
        String title = individual.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(individual.requireView()).contains(title));
    }

    private static void submit(IndividualRatingViewModel viewModel, String score) throws InterruptedException {
        viewModel.getResultLiveData().setValue(null);
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new SubmitRatingBlock(viewModel, score, 40001, null));
        TrainStandIn.waitFor(() -> viewModel.getResultLiveData().getValue() != null);
    }
}
