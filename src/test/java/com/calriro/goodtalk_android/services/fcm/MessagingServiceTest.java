/*
 * Feeds FCM data messages straight into the app's messaging service and checks the notifications
 * that result. Services started while a message is handled are run by hand before the notification
 * manager's shadow is read. The first test follows the comment notification's tap intent to the
 * item screen and waits for the item's title from the server. The second sends a comment push and
 * a meeting push that share id 3 and expects two notifications to remain.
 */
package com.calriro.goodtalk_android.services.fcm;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ServiceHost;
import com.calriro.teamapi.TeamApiServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** A push message from FCM becomes a notification that opens its item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class MessagingServiceTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void commentPushShowsANotificationThatOpensTheItem() throws Exception {
        server = SignedInAgenda.start();
        // The item and channel ids travel as small JSON strings in the data map.
        Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("type", "comment-created").addData("title", "Ann commented").addData("body", "Looks right")
                .addData("item", "{\"id\":4}").addData("channel", "{\"id\":3}").build());
        // Runs the services started during handling, so any notification they post exists before
        // it is read.
        ServiceHost.runStarted();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up under id 4, the item id carried by the push.
        Notification notification = shadowOf(manager).getNotification(4);
        assertEquals("Ann commented", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent holds a back stack; its last intent is the screen a tap brings up.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Activity item = AndroidHost.follow(stack[stack.length - 1], ItemActivity.class, 0);
        waitFor(() -> AndroidHost.texts(item).contains("Budget review"));
        assertTrue(AndroidHost.texts(item).contains("Budget review"));
    }

    @Test
    public void aMeetingPushLeavesTheNotificationOfTheItemWithTheSameId() throws Exception {
        server = SignedInAgenda.start();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // Comment push for item 3 in channel 3.
        service.onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("type", "comment-created").addData("title", "Ann commented").addData("body", "Looks right")
                .addData("item", "{\"id\":3}").addData("channel", "{\"id\":3}").build());
        // The meeting push carries no item, only channel 3, the same number as the item id above.
        service.onMessageReceived(new RemoteMessage.Builder("fcm")
                .addData("type", "meeting-upcoming").addData("title", "Meeting soon").addData("body", "Starts in 10 minutes")
                .addData("channel", "{\"id\":3}").build());
        ServiceHost.runStarted();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of two means the meeting notification did not replace the comment notification,
        // even though both involve id 3.
        assertEquals(2, shadowOf(manager).size());
    }
}
