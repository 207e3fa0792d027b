package com.cyrelin.app.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import com.cyrelin.app.R;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.common.model.School;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Issue 13 job 5: a school's profile with its facts; missing ones read "N/A"; the website opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class SchoolProfileTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    @Test
    public void profileShowsTheSchoolAndOpensItsWebsite() throws Exception {
        standIn = new ProStandIn(true);
        standIn.open(R.id.menuPro);
        standIn.settle();
        School school = new School();
        school.setSchoolName("Lakeside College");
        school.setDivisionName("D1");
        school.setStateName("Ohio");
        school.setCityName("null");
        school.setWebsite("lakeside.edu");
        school.setEmail("coach@lakeside.edu");
        Bundle args = new Bundle();
        args.putParcelable("INTENT_EXTRA_SCHOOL", school);
        standIn.navController.navigate(R.id.schoolProfileFragment, args);
        Fragment profile = standIn.current();
        standIn.settle();
        List<String> texts = ProStandIn.texts(profile.requireView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Lakeside College",
                profile.getString(R.string.label_division_colon, "D1"), profile.getString(R.string.label_city_colon, "N/A"),
                profile.getString(R.string.label_website_colon, "lakeside.edu"))));

        profile.requireView().findViewById(R.id.webSiteTextView).performClick();
        Intent browse = Shadows.shadowOf(standIn.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://lakeside.edu", browse.getDataString());
    }
}
