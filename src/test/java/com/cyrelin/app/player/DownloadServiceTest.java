package com.cyrelin.app.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import com.cyrelin.app.FootyApplication;
import com.cyrelin.app.home.HomeStandIn;
import com.cyrelin.app.home.HomeStandInFixture;
import com.cyrelin.app.utils.player.DownloadService;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download service downloads a video into the download cache and notifies its completion or failure. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends HomeStandInFixture {
    private static final byte[] VIDEO = "not really an mp4, but bytes to keep".getBytes(StandardCharsets.UTF_8);
    private static final int FIRST_DOWNLOAD_NOTIFICATION = 2;   // DownloadNotificationListener's first id


    @Test
    public void aDownloadedVideoIsCachedAndItsCompletionNotified() throws Exception {
        standIn = HomeStandIn.start();
        String url = uploadStoryVideo(standIn.signIn());
        Notification done = download(url, "Rainbow flick");

        assertEquals("Download completed", shadowOf(done).getContentTitle().toString());
        assertEquals("Rainbow flick", shadowOf(done).getContentText().toString());
        File cached = new File(((SimpleCache) app().getDownloadCache()).cacheDir, Uri.encode(url));
        assertArrayEquals(VIDEO, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void aMissingVideoIsNotifiedAsFailed() throws Exception {
        standIn = HomeStandIn.start();
        String url = "http://127.0.0.1:" + standIn.port + "/uploads/missing.mp4";
        Notification failed = download(url, "Lost clip");

        assertEquals("Download failed", shadowOf(failed).getContentTitle().toString());
        assertEquals("Lost clip", shadowOf(failed).getContentText().toString());
        assertFalse(new File(((SimpleCache) app().getDownloadCache()).cacheDir, Uri.encode(url)).exists());
    }

    private static FootyApplication app() {
        return (FootyApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the app's download service with a request for url, titled, and waits for its terminal notification. */
    private static Notification download(String url, String title) throws InterruptedException {
        DownloadRequest request = new DownloadRequest(url, Uri.parse(url), title.getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(DownloadService.class,
                DownloadService.buildAddDownloadIntent(app(), DownloadService.class, request)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        HomeStandIn.idleUntil(() -> shadowOf(manager).getNotification(FIRST_DOWNLOAD_NOTIFICATION) != null);
        Notification notification = shadowOf(manager).getNotification(FIRST_DOWNLOAD_NOTIFICATION);
        assertNotNull(notification);
        return notification;
    }

    /** Posts a story with VIDEO to the stand-in and answers the address it serves the video at. */
    private String uploadStoryVideo(String token) throws Exception {
        String base = "http://127.0.0.1:" + standIn.port + "/";
        RequestBody story = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("hastag_id", "2")
                .addFormDataPart("video", "flick.mp4", RequestBody.create(VIDEO, MediaType.get("video/mp4"))).build();
        RequestBody feed = RequestBody.create("{\"content_type\":\"stories\",\"pagesize\":50}", MediaType.get("application/json"));
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(base + "story-create").header("Authorization", "Bearer " + token)
                .post(story).build()).execute().close();
        try (Response stories = client.newCall(new Request.Builder().url(base + "get-news-feeds")
                .header("Authorization", "Bearer " + token).post(feed).build()).execute()) {
            Matcher video = Pattern.compile("\"video_url\": \"([^\"]+flick\\.mp4)\"").matcher(stories.body().string());
            assertTrue(video.find());
            return video.group(1);
        }
    }
}
