package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.billing.PlanPurchase;
import com.cyrelin.app.ui.common.model.Career;
import com.cyrelin.app.ui.common.model.TrainingModel;
import com.cyrelin.app.ui.home.train.career.CareerFragment;
import com.cyrelin.app.ui.home.train.career.tournament.TournamentFragment;
import com.cyrelin.app.ui.home.train.career.tournament.proplayerrating.CompleteDialog;
import com.cyrelin.app.ui.home.train.career.tournament.proplayerrating.TournamentProPlayerRatingFragment;
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewFragment;
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewRequest;
import com.cyrelin.app.ui.home.train.melsanix.MelsaNixRequest;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** A career tournament's rounds (pager, previous/next, play a round) and the won/lost result. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    @Test
    public void roundsOpenFromTheCareerAndARoundIsPlayed() throws Exception {
        standIn.start();
        PlanPurchase.buy();
        ApiService api = KoinJavaComponent.get(ApiService.class);
        for (int exercise : new int[] {10001, 10002, 10003, 10004}) {   // level 1 done: its tournament unlocks
            assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> api.trainingExercises(new MelsaNixRequest(exercise, null, null), cont))
                    instanceof ApiResult.Success);
        }
        CareerFragment career = standIn.openCareer();
        RecyclerView levels = career.requireView().findViewById(R.id.careerRecyclerView);
        TrainStandIn.waitFor(() -> career.careerAdapter.getItemCount() == 9);
        levels.scrollToPosition(4);
        TrainStandIn.waitFor(() -> levels.findViewHolderForAdapterPosition(4) != null);
        levels.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tournamentListItemParent).performClick();

        TrainStandIn.waitFor(() -> standIn.current() instanceof TournamentFragment);
        TournamentFragment tournament = (TournamentFragment) standIn.current();
        TrainStandIn.waitFor(() -> tournament.tournamentAdapter.getItemCount() == 3);
        RecyclerView rounds = tournament.requireView().findViewById(R.id.tournamentRecyclerView);
        LinearLayoutManager pager = (LinearLayoutManager) rounds.getLayoutManager();
        String screen = TrainStandIn.texts(tournament.requireView());
        assertTrue(screen, screen.contains("Foundations cup") && screen.contains("Rafa Costa") && screen.contains("play"));

        tournament.requireView().findViewById(R.id.nextImageView).performClick();
        TrainStandIn.waitFor(() -> pager.findFirstVisibleItemPosition() == 1);
        assertTrue(TrainStandIn.texts(rounds).contains("Marta Silva"));
        tournament.requireView().findViewById(R.id.previousImageView).performClick();
        TrainStandIn.waitFor(() -> pager.findFirstVisibleItemPosition() == 0);

        rounds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.submitButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof TrainingPreviewFragment);
        TrainingPreviewFragment preview = (TrainingPreviewFragment) standIn.current();
        TrainStandIn.waitFor(() -> TrainStandIn.texts(preview.requireView()).contains("Juggling"));
    }

    /** Plays the first round's exercise with [score] from the score screen on, and answers the result's title and text. */
    private String[] resultOf(String score) throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1/videos/pro-juggling.mp4")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        standIn.start();
        ApiService api = KoinJavaComponent.get(ApiService.class);
        TrainingModel model = (TrainingModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.trainingPreview(new TrainingPreviewRequest("tournament_exercises", 1611), cont))).getData();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", model.getTournamentTraining().get(0));
        args.putString("INTENT_EXTRA_TYPE", "tournament_exercises");
        androidx.fragment.app.Fragment screen = standIn.open(R.id.tournamentUserScoreFragment, args);
        ((EditText) screen.requireView().findViewById(R.id.scoreEditText)).setText(score);
        screen.requireView().findViewById(R.id.submitButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() != screen);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));   // the pro's 30 s attempt
        TrainStandIn.waitFor(() -> standIn.current() instanceof TournamentProPlayerRatingFragment);
        TournamentProPlayerRatingFragment rating = (TournamentProPlayerRatingFragment) standIn.current();
        assertEquals("25", TrainStandIn.texts(rating.requireView().findViewById(R.id.scoreTextView)).trim());
        rating.requireView().findViewById(R.id.checkResultButton).performClick();
        TrainStandIn.waitFor(() -> standIn.current() instanceof CompleteDialog);
        android.view.View result = standIn.current().requireView();
        return new String[] {TrainStandIn.texts(result.findViewById(R.id.titleTextView)).trim(),
                TrainStandIn.texts(result.findViewById(R.id.infoTextView)).trim()};
    }

    @Test
    public void beatingTheProWinsTheMatch() throws Exception {
        String[] result = resultOf("31");
        assertEquals("Congratulations!", result[0]);
        assertEquals("You won the match of Juggling!", result[1]);
    }

    @Test
    public void losingToTheProEndsTheTournament() throws Exception {
        String[] result = resultOf("12");
        assertEquals("Better luck next time", result[0]);
        assertEquals("The tournament Juggling is completed, but you lost it.", result[1]);   // a lost match ends it
    }

    private Bundle careerArgs() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_CAREER", com.cyrelin.app.AppModuleKt.buildMoshi().adapter(Career.class)
                .fromJson("{\"event_type\":\"tournament\",\"id\":161,\"name\":\"Foundations cup\",\"is_unlock\":1}"));
        return args;
    }

    @Test
    public void serverErrorShowsItsMessage() throws Exception {
        standIn.startFailing();
        TournamentFragment tournament = (TournamentFragment) standIn.open(R.id.tournamentFragment, careerArgs());
        TrainStandIn.waitFor(() -> TrainStandIn.texts(tournament.requireView()).contains("Something went wrong."));
    }

    @Test
    public void noConnectionShowsNoInternet() throws Exception {
        standIn.startOffline();
        TournamentFragment tournament = (TournamentFragment) standIn.open(R.id.tournamentFragment, careerArgs());
        String title = tournament.getString(R.string.no_internet_title);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(tournament.requireView()).contains(title));
    }
}
