package com.cyrelin.app.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.Training;
import com.cyrelin.app.ui.common.model.TrainingModel;
import com.cyrelin.app.ui.home.train.career.tournament.proplayerexercise.TournamentProPlayerExerciseFragment;
import com.cyrelin.app.ui.home.train.career.tournament.userscore.TournamentUserScoreFragment;
import com.cyrelin.app.ui.home.train.career.training.priview.TrainingPreviewRequest;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.time.Duration;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Tournament: enter my score for a round's exercise, then watch the pro player's attempt count down. */
@RunWith(RobolectricTestRunner.class)
public class TournamentScoreTest {

    private final TrainStandIn standIn = new TrainStandIn();

    @After
    public void stop() throws InterruptedException {
        standIn.stop();
    }

    /** The first round's exercise of the "Foundations cup", as the stand-in lists it for the round. */
    private Bundle exerciseArgs() throws Exception {
        ApiService api = KoinJavaComponent.get(ApiService.class);
        TrainingModel model = (TrainingModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.trainingPreview(new TrainingPreviewRequest("tournament_exercises", 1611), cont))).getData();
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", model.getTournamentTraining().get(0));
        args.putString("INTENT_EXTRA_TYPE", "tournament_exercises");
        return args;
    }

    private static void submit(TournamentUserScoreFragment screen, String score) {
        ((EditText) screen.requireView().findViewById(R.id.scoreEditText)).setText(score);
        screen.requireView().findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void scoreIsSavedThenTheProPlayerPlays() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("http://127.0.0.1/videos/pro-juggling.mp4")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        standIn.start();
        TournamentUserScoreFragment screen =
                (TournamentUserScoreFragment) standIn.open(R.id.tournamentUserScoreFragment, exerciseArgs());
        assertTrue(TrainStandIn.texts(screen.requireView()).contains("Juggling"));
        submit(screen, "");
        EditText score = screen.requireView().findViewById(R.id.scoreEditText);
        assertEquals("Please enter your score.", String.valueOf(score.getError()));

        submit(screen, "31");
        TrainStandIn.waitFor(() -> standIn.current() instanceof TournamentProPlayerExerciseFragment);
        TournamentProPlayerExerciseFragment pro = (TournamentProPlayerExerciseFragment) standIn.current();
        assertTrue(TrainStandIn.texts(pro.requireView()).contains("Juggling"));
        Player player = ((PlayerView) pro.requireView().findViewById(R.id.playerView)).getPlayer();
        TrainStandIn.waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String left = TrainStandIn.texts(pro.requireView().findViewById(R.id.timeLeftTextView)).trim();
        assertTrue(left, left.startsWith("00:2"));   // the pro's 30 s attempt counts down
    }

    @Test
    public void invalidScoreShowsTheServersMessage() throws Exception {
        standIn.start();
        TournamentUserScoreFragment screen =
                (TournamentUserScoreFragment) standIn.open(R.id.tournamentUserScoreFragment, exerciseArgs());
        submit(screen, "12a");
        TrainStandIn.waitFor(() -> TrainStandIn.texts(screen.requireActivity().getWindow().getDecorView())
                .contains("The score must be a whole number."));
        assertTrue(standIn.current() instanceof TournamentUserScoreFragment);
    }

    /** The same exercise as the app holds it, without asking a server (the error tests point the app elsewhere). */
    private static Bundle offlineArgs() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_TRAINING", com.cyrelin.app.AppModuleKt.buildMoshi().adapter(Training.class)
                .fromJson("{\"id\":16111,\"name\":\"Juggling\",\"proplayer_score\":\"25\"}"));
        args.putString("INTENT_EXTRA_TYPE", "tournament_exercises");
        return args;
    }

    @Test
    public void serverErrorIsShown() throws Exception {
        standIn.startFailing();
        TournamentUserScoreFragment screen =
                (TournamentUserScoreFragment) standIn.open(R.id.tournamentUserScoreFragment, offlineArgs());
        submit(screen, "20");
        TrainStandIn.waitFor(() -> TrainStandIn.texts(screen.requireActivity().getWindow().getDecorView())
                .contains("Something went wrong."));
    }

    @Test
    public void noConnectionIsShown() throws Exception {
        standIn.startOffline();
        TournamentUserScoreFragment screen =
                (TournamentUserScoreFragment) standIn.open(R.id.tournamentUserScoreFragment, offlineArgs());
        submit(screen, "20");
        String offline = screen.getString(R.string.no_internet_message);
        TrainStandIn.waitFor(() -> TrainStandIn.texts(screen.requireActivity().getWindow().getDecorView()).contains(offline));
    }
}
