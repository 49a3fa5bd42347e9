/*
 * Drives a signed-in agenda end to end. A local team API server is started and seeded with a
 * second member, the channels screen for agenda 3 is opened, and the test waits for exactly one
 * realtime subscription on that agenda's private channel before doing anything. The app then adds
 * an item through its add-item screen, and that screen's result is fed back to the agenda. Next
 * the second member posts an item directly over HTTP. The final counts check that each title
 * appears exactly once, so neither write is applied to the open list twice.
 */
package com.calriro.goodtalk_android.data.pusher;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.AddItemActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ServiceHost;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * With an agenda open, an item that another member adds through the team API reaches the open
 * inbox through the app's realtime client (its connection, broadcasting auth and subscription);
 * the app's own write, made first, does not come back to it (events reach a socket in order). The
 * screen is tall enough for the four rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class, qualifiers = "h800dp")
public class PusherManagerTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anItemAnotherMemberAddsAppearsInTheOpenInbox() throws Exception {
        server = SignedInAgenda.start(true);
        // Seeds user 10 in soapbox 1; this is the member whose token posts the second item below.
        // Single quotes are swapped for double quotes so the JSON needs no escaping.
        server.load(("[{'type':'users','id':'10','attributes':{'name':'Bob','email':'bob@acme.test','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'));
        // Opens agenda 3 with the same intent extras the app's navigation builds, and returns the
        // resulting activity.
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // Acting before the subscription exists could let the later broadcast go out with nobody
        // listening, so the test waits for exactly one subscriber on agenda 3's channel.
        waitFor(() -> server.getRealtime().subscribers("private-channel.3") == 1);

        agenda.findViewById(R.id.add_item_fab).performClick();
        Intent started = AndroidHost.nextStarted(1000);
        // The add-item screen is built from the very intent the agenda started, so it receives the
        // same extras the app passed.
        AddItemActivity adder = Robolectric.buildActivity(AddItemActivity.class, started).setup().get();
        adder.itemInput.setText("Room booking");
        shadowOf(adder).clickMenuItem(R.id.confirmation);
        // The result code and intent are only final once the screen is finishing.
        waitFor(adder::isFinishing);
        // The result is handed back to the agenda by hand, through its shadow, using the original
        // request intent.
        shadowOf(agenda).receiveResult(started, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        waitFor(() -> AndroidHost.texts(agenda).contains("Room booking"));

        // A plain HTTP client acts as the other member, so this write does not go through the app
        // at all.
        HttpURLConnection bob = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.team_api_url) + "items").openConnection();
        bob.setRequestMethod("POST");
        bob.setRequestProperty("vnd", "v1");
        // Token for user 10, valid for 3600 seconds.
        bob.setRequestProperty("Authorization", "Bearer " + server.issueToken("10", 3600));
        bob.setDoOutput(true);
        bob.getOutputStream().write("{\"channel-id\":3,\"title\":\"Travel costs\"}".getBytes(UTF_8));
        // Waiting for the item only makes sense once the server has accepted it with 200.
        assertEquals(200, bob.getResponseCode());
        waitFor(() -> {
            // Each poll runs any services the app has started, in case the update is handled there
            // before the list changes.
            ServiceHost.runStarted();
            return AndroidHost.texts(agenda).contains("Travel costs");
        });

        // Exactly one row per title; a second copy of either would mean an event was applied
        // twice.
        assertEquals(1, Collections.frequency(AndroidHost.texts(agenda), "Travel costs"));
        assertEquals(1, Collections.frequency(AndroidHost.texts(agenda), "Room booking"));
    }
}
