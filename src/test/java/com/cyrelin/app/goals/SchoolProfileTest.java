package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.common.model.School;
import com.cyrelin.app.ui.home.resource.goal.setting.college.CollagePrepFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A school row of college prep opens the school's profile with its facts; the website opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class SchoolProfileTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void schoolRowOpensTheProfileAndItsWebsite() throws Exception {
        standIn = new ProStandIn(true);
        CollagePrepFragment prep = CollegePrepTest.openCollegePrep(standIn, true);
        prep.requireView().findViewById(R.id.schoolsButton).performClick();
        standIn.settle();
        CollegePrepTest.clickRow(prep, 0);   // Bayview University (W)
        Fragment profile = standIn.current();
        List<String> texts = ProStandIn.texts(profile.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Bayview University",
                profile.getString(R.string.label_division_colon, "D1"), profile.getString(R.string.label_city_colon, "San Diego"),
                profile.getString(R.string.label_website_colon, "bayview.edu"))));

        profile.requireView().findViewById(R.id.webSiteTextView).performClick();
        Intent browse = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://bayview.edu", browse.getDataString());
    }

    @Test
    public void aSchoolWithoutEmailOrWebsiteLeavesBothTapsAlone() throws Exception {
        standIn = new ProStandIn(false);
        standIn.open(R.id.menuPro);
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_SCHOOL", new School());
        standIn.navController.navigate(R.id.schoolProfileFragment, args);
        Fragment profile = standIn.current();
        profile.requireView().findViewById(R.id.emailCoachButton).performClick();
        profile.requireView().findViewById(R.id.webSiteTextView).performClick();
        assertNull(Shadows.shadowOf(standIn.activity).getNextStartedActivity());
    }
}
