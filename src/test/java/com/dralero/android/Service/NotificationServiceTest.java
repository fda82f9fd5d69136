/*
 * Tests which screen the notification for a push message opens. tapOf builds the service and
 * passes onMessageReceived a message with a fixed title, text and button label plus the given page
 * and data. It then reads the posted notification from the shadow NotificationManager, checks its
 * title and first action, and returns the intent saved in its content PendingIntent. The test maps
 * each page and data pair to the activity it targets.
 */
package com.dralero.android.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dralero.android.Activity.MainActivity;
import com.dralero.android.Activity.SplashActivity;
import com.dralero.android.Activity.VideoPlayActivity;
import com.dralero.android.AppTest;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push message posts a notification whose tap opens the screen its page names. */
public class NotificationServiceTest extends AppTest {

    private Intent tapOf(String page, String data) {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "New video").addData("message", "Watch now").addData("page", page)
                .addData("buttonText", "Open").addData("data", data).build());
        // Reads the notification posted under id 0 with no tag, so every tapOf call checks
        // whichever notification was last posted under that id.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertEquals("New video", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open", posted.actions[0].title.toString());
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    @Test
    public void tapOpensScreenOfPage() {
        Intent video = tapOf("videoplay", "{\"id\":\"101\"}");
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("video_id"));
        // An empty data string sends videoplay to MainActivity, and liveClass reaches MainActivity
        // even with an id. So in these cases only videoplay with an id opens the player.
        assertEquals(MainActivity.class.getName(), tapOf("videoplay", "").getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), tapOf("login", "").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tapOf("liveClass", "{\"id\":\"101\"}").getComponent().getClassName());
    }
}
