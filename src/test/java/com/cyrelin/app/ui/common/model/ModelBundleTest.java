package com.cyrelin.app.ui.common.model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

/** Models read by the Moshi the started app injects travel between screens in bundles (@Parcelize). */
@RunWith(RobolectricTestRunner.class)
public class ModelBundleTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void answersReadByTheInjectedMoshiSurviveABundle() throws IOException {
        Moshi moshi = GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(Moshi.class), null, null);
        AlvoZo exercise = moshi.adapter(AlvoZo.class).fromJson("{\"id\":1,\"name\":\"Sprint\",\"max_score\":\"20\",\"sets\":\"3\"}");
        ChallengeUser opponent = moshi.adapter(ChallengeUser.class).fromJson("{\"id\":6,\"name\":\"Kai\",\"rank\":4}");
        Player player = moshi.adapter(Player.class).fromJson("{\"player_id\":6,\"input\":[{\"id\":30,\"min\":70,\"notes\":\"ok\"}]}");

        Bundle out = new Bundle();
        out.putParcelable("INTENT_EXTRA_TRAINING", exercise);
        out.putParcelable("INTENT_EXTRA_CHALLENGE_USER", opponent);
        out.putParcelable("player", player);
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        AlvoZo exerciseBack = in.getParcelable("INTENT_EXTRA_TRAINING");
        assertEquals(Integer.valueOf(20), exerciseBack.getMaxScore());
        assertEquals(exercise, exerciseBack);
        assertEquals(opponent, in.getParcelable("INTENT_EXTRA_CHALLENGE_USER"));
        assertEquals(player, in.getParcelable("player"));
    }
}
