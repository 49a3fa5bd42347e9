/*
 * Opens a meeting item web link as if another app had sent it and checks that the item screen
 * appears. The test then waits until both expected texts show, for an item seeded through the
 * closed-item fixture.
 */
package com.calriro.goodtalk_android.deepLinking;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.Device;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A meeting item link, handed over by another app, opens the item screen through the deep-link chain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class DeepLinkingActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void meetingItemLinkOpensAClosedItemNeverStoredWithItsAgenda() throws Exception {
        // Loads the closed-item fixture on top of the signed-in set-up, so the server can answer
        // for the item the link names.
        server = SignedInAgenda.start().load(SignedInAgenda.CLOSED_ITEM);
        // The link path names channel 3, meeting 7 and item 9; the device follows it until
        // ItemActivity is reached.
        Activity item = new Device("ann@acme.test").open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://acme.team-host.example/channels/3/meetings/7/items/9")), ItemActivity.class);
        assertEquals(ItemActivity.class, item.getClass());
        // Both texts arrive asynchronously, so the test waits for both before asserting on each.
        waitFor(() -> AndroidHost.texts(item).contains("Office move") && AndroidHost.texts(item).contains("Weekly sync"));
        assertTrue(AndroidHost.texts(item).contains("Office move"));
        assertTrue(AndroidHost.texts(item).contains("Weekly sync"));
    }
}
