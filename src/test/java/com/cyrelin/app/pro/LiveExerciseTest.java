package com.cyrelin.app.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.network.ApiResult;
import app.network.ApiService;
import com.cyrelin.app.R;
import com.cyrelin.app.ui.common.model.AlvoZo;
import com.cyrelin.app.ui.common.model.AlvoZoModel;
import com.cyrelin.app.ui.common.model.ApiRequest;
import com.cyrelin.app.ui.home.pro.program.session.type.LiveExerciseFragment;
import com.cyrelin.app.ui.home.train.melsanix.TrainingCompleteDialog;
import java.time.Duration;
import kotlin.coroutines.Continuation;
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

/** Live exercise: begun from its section's preview, its timer runs with the video, finishing it completes it on the server. */
@RunWith(RobolectricTestRunner.class)
public class LiveExerciseTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void theLiveExerciseRunsWithItsVideoAndFinishingItCompletesTheSection() throws Exception {
        standIn = new ProStandIn(true);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1/videos/toe-taps.mp4")), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        standIn.beginTestingSection("Ball mastery");

        Fragment exercise = standIn.current();
        assertTrue(exercise instanceof LiveExerciseFragment);
        View view = exercise.requireView();
        view.findViewById(R.id.playImageView).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000 + 5500));
        String left = ((TextView) view.findViewById(R.id.timeLeftTextView)).getText().toString();
        assertTrue(left, left.equals("00:14") || left.equals("00:15"));
        view.findViewById(R.id.finishButton).performClick();
        standIn.settle();

        Fragment complete = standIn.current();
        assertTrue(complete instanceof TrainingCompleteDialog);
        assertTrue(ProStandIn.texts(complete.requireView()).contains(complete.getString(R.string.label_good_job)));
        assertEquals("Live", complete.requireArguments().getString("INTENT_EXTRA_EXERCISE_TYPE"));
        ApiRequest request = new ApiRequest();
        request.setMode("exercise");
        request.setInfoId(6);
        ApiService api = KoinJavaComponent.get(ApiService.class);
        AlvoZoModel model = (AlvoZoModel) ((ApiResult.Success<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> api.getExercise(request, (Continuation) cont))).getData();
        AlvoZo done = model.getData().get(0);
        assertEquals("Toe taps", done.getName());
        assertEquals(Integer.valueOf(1), done.isComplete());
    }
}
