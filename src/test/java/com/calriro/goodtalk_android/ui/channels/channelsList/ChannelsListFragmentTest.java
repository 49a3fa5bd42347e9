/*
 * Runs the home screen's agenda list against a local team API server that SignedInAgenda starts
 * and seeds, with one archived channel added on top. The test checks three things. The default
 * list leaves the archived channel out. The "Show archived agendas" row swaps both the list and
 * the title. Tapping the archived row starts ChannelsActivity with that channel's id in its
 * extras.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The agenda list tab, its archived agendas, and opening one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ChannelsListFragmentTest {

    /**
     * Assigned inside the test from SignedInAgenda.start(), and stopServer calls stop() on it
     * after the test.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theArchivedAgendasAreListedApartAndOneOpensItsAgenda() throws Exception {
        server = SignedInAgenda.start();
        // The archived-at attribute is what keeps this channel out of the default list. Its id,
        // 12, is asserted at the end. The literal uses single quotes, which replace() turns into
        // the double quotes that JSON requires.
        server.load(("[{'type':'channels','id':'12','attributes':{'name':'Old plans','channel-type':'group','next-meeting':'','created-at':'2026-10-01 10:00:00',"
                + "'archived-at':'2026-11-01 10:00:00'},'relationships':{'managers':{'data':[{'type':'users','id':'2'}]},'employees':{'data':[]}}}]")
                .replace('\'', '"'));
        NavigationActivity activity = (NavigationActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class), NavigationActivity.class, 0);
        View screen = activity.getWindow().getDecorView();
        // This test never loads "Weekly sync", so it comes from what SignedInAgenda.start seeds.
        // Waiting for its row proves the first list has rendered; without that wait, the absence
        // check below would pass before any rows exist.
        waitFor(() -> ListRows.withText(screen, "Weekly sync") != null);
        assertNull(ListRows.withText(screen, "Old plans"));

        // This switches to the archived view. The active channel disappearing from the list shows
        // that the view replaces the list rather than appending to it.
        ListRows.withText(screen, "Show archived agendas").performClick();
        waitFor(() -> ListRows.withText(screen, "Old plans") != null);
        assertEquals("Archived agendas", activity.getTitle().toString());
        assertNull(ListRows.withText(screen, "Weekly sync"));

        ListRows.withText(screen, "Old plans").performClick();
        Intent opened = AndroidHost.nextStarted(1000);
        assertEquals(ChannelsActivity.class.getName(), opened.getComponent().getClassName());
        // The id travels as the JSON string "12", becomes an intent extra, and is read back
        // through ChannelsParameters as the int 12.
        assertEquals(12, (int) new ChannelsParameters(new ActivityParameters(opened)).getChannelId());
    }
}
