package com.cyrelin.app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An audio resource plays in AudioPlayerFragment with its title and topic; share sends its link. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void audioShowsItsTextsAndSharesItsLink() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        Bundle args = new Bundle();
        args.putString("INTENT_EXTRA_FROM", "Team resources");
        args.putString("INTENT_EXTRA_TITLE", "Half-time talk");
        args.putString("INTENT_EXTRA_DESCRIPTION", "Mindset");
        args.putString("INTENT_EXTRA_AUDIO_URL", "http://127.0.0.1/audio/talk.mp3");
        standIn.navController.navigate(R.id.audioPlayerFragment, args);
        Fragment player = standIn.current();
        standIn.settle();
        List<String> texts = ProStandIn.texts(player.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Team resources", "Half-time talk", "Mindset")));

        player.requireView().findViewById(R.id.shareImageView).performClick();
        Intent shared = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("Audio: http://127.0.0.1/audio/talk.mp3", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
