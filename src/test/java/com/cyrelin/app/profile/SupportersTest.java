package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyrelin.app.R;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.pro.ProStandIn;
import com.cyrelin.app.ui.profile.supporters.SupportingMainFragment;
import com.cyrelin.app.ui.profile.supporters.requests.SupportersRequestFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The supporters / supporting lists (search, unfollow, a row opens the profile) and the pending requests, reached from the profile's counter. */
@RunWith(RobolectricTestRunner.class)
public class SupportersTest {
    private ProStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        standIn.close();
    }

    private SupportingMainFragment open() throws Exception {
        standIn.open(R.id.menuPro);
        standIn.settle();
        ((NavHostFragment) standIn.activity.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        standIn.navController.navigate(R.id.supportingMainFragment);
        SupportingMainFragment screen = (SupportingMainFragment) standIn.current();
        standIn.settle();
        return screen;
    }

    private static List<String> tab(Fragment tab) {
        return ProStandIn.texts(tab.requireView());
    }

    @Test
    public void listsShowSupportersSupportingAndThePendingRequestCount() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        assertTrue(tab(screen.getSupportersTab()).toString(), tab(screen.getSupportersTab()).contains("Sam Carter"));
        assertTrue(tab(screen.getSupportingTab()).toString(), tab(screen.getSupportingTab()).contains("Jo Reyes"));
        assertTrue(ProStandIn.texts(screen.requireView()).contains("1"));
    }

    @Test
    public void searchNarrowsTheLists() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        ((EditText) screen.requireView().findViewById(R.id.searchEditText)).setText("reyes");
        standIn.settle();
        assertTrue(tab(screen.getSupportingTab()).contains("Jo Reyes"));
        assertTrue(tab(screen.getSupportersTab()).toString(), !tab(screen.getSupportersTab()).contains("Sam Carter"));
    }

    @Test
    public void unfollowingFromTheSupportingListRemovesTheUser() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        ((ViewPager) screen.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView list = findList(screen.getSupportingTab().requireView());
        list.getChildAt(0).findViewById(R.id.supporterButton).performClick();
        standIn.settle();
        assertTrue(tab(screen.getSupportingTab()).toString(), !tab(screen.getSupportingTab()).contains("Jo Reyes"));
        assertTrue(tab(screen.getSupportingTab()).contains(screen.getString(R.string.no_record_found)));
    }

    @Test
    public void aRowOpensThatUsersProfile() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        findList(screen.getSupportersTab().requireView()).getChildAt(0).performClick();
        standIn.settle();
        assertEquals(R.id.profileFragment, standIn.navController.getCurrentDestination().getId());
        int userId = standIn.navController.getBackStackEntry(R.id.profileFragment).getArguments().getInt("INTENT_EXTRA_USER_ID");
        assertTrue(userId > 1);
    }

    @Test
    public void unsupportingOnTheProfileLowersItsSupporterCount() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        ((ViewPager) screen.requireView().findViewById(R.id.viewPager)).setCurrentItem(1);
        findList(screen.getSupportingTab().requireView()).getChildAt(0).performClick();
        standIn.settle();
        View profile = standIn.current().requireView();
        TextView supporters = profile.findViewById(R.id.supportersTextView);
        int before = Integer.parseInt(supporters.getText().toString());
        profile.findViewById(R.id.editProfileButton).performClick();
        standIn.settle();
        assertEquals(String.valueOf(before - 1), supporters.getText().toString());
    }

    @Test
    public void pendingRequestIsConfirmedFromTheRequestsScreen() throws Exception {
        standIn = new ProStandIn(true);
        SupportingMainFragment screen = open();
        screen.requireView().findViewById(R.id.supporterReqView).performClick();
        standIn.settle();
        Fragment requests = standIn.current();
        assertTrue(requests instanceof SupportersRequestFragment);
        assertTrue(ProStandIn.texts(requests.requireView()).toString(), ProStandIn.texts(requests.requireView()).contains("Nia Okafor"));
        findList(requests.requireView()).getChildAt(0).findViewById(R.id.confirmButton).performClick();
        standIn.settle();
        assertTrue(ProStandIn.texts(requests.requireView()).contains(screen.getString(R.string.no_record_found)));
        standIn.navController.popBackStack();
        standIn.settle();
        SupportingMainFragment again = (SupportingMainFragment) standIn.current();
        standIn.settle();
        assertTrue(tab(again.getSupportersTab()).toString(), tab(again.getSupportersTab()).contains("Nia Okafor"));
    }

    @Test
    public void withoutConnectionTheListsSaySo() throws Exception {
        standIn = new ProStandIn(false);
        SupportingMainFragment screen = open();
        assertTrue(tab(screen.getSupportersTab()).contains(screen.getString(R.string.no_internet_message)));
    }

    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
