package com.cyrelin.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.ui.filter.EmptyHolder;
import com.cyrelin.app.R;
import com.cyrelin.app.fcm.MyFirebaseMessagingService;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.ui.home.HomeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A push message handed to the app's messaging service as Firebase would hand it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends HomeStandInFixture {

    public static final class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void receive(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
    }

    @Test
    public void aMessageShowsItsNotificationOpeningHomeOnTheAlertsAndPostsItsEvent() throws Exception {
        String data = "{\"deviceType\":\"android\",\"title\":\"New supporter\","
                + "\"message\":\"Nia Okafor wants to support you.\",\"payload\":{}}";
        receive(new RemoteMessage("sender", Collections.singletonMap("data", data), null));

        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New supporter", shadowOf(notification).getContentTitle().toString());
        assertEquals("Nia Okafor wants to support you.", shadowOf(notification).getContentText().toString());
        assertTrue(events.posted.contains(EmptyHolder.INSTANCE));

        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        standIn = HomeStandIn.start();
        standIn.signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, opened);
        controller.get().getSupportFragmentManager().setFragmentFactory(new HomeStandIn.AbsentTabs());
        HomeActivity home = controller.setup().get();
        HomeStandIn.idleUntil(() -> false);
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void aMessageWithoutDataShowsNothing() {
        receive(new RemoteMessage("sender", Collections.emptyMap(), new RemoteMessage.Notification("Hello")));

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(events.posted.isEmpty());
    }

    @Test
    public void aMessageWhoseDataIsNullShowsNothing() {
        receive(new RemoteMessage("sender", Collections.singletonMap("data", "null"), null));

        assertNull(shadowOf(notifications()).getNotification(0));
        assertTrue(events.posted.isEmpty());
    }
}
