/*
 * Checks that the agenda for channel 3 reaches the past meetings list through its options dialog.
 * It then checks that tapping the first row starts PastMeetingsActivity for a result with request
 * code 1020 and meetingId 7. The list screen is reached by following the intent the menu click
 * produced, so the agenda's own navigation is exercised. The started screen is only inspected,
 * never followed.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.pastMeetings.PastMeetingsActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class PastMeetingsListActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheAgendasPastMeetingsAndOpensOne() throws Exception {
        server = SignedInAgenda.start();
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // Waiting for an agenda item makes sure the agenda has loaded before its menu is used.
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        shadowOf(agenda).clickMenuItem(R.id.options);
        // The options menu item opens a dialog, and its past meeting entry starts the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_launch_past_meeting).performClick();
        PastMeetingsListActivity list = (PastMeetingsListActivity) AndroidHost.follow(AndroidHost.nextStarted(1000),
                PastMeetingsListActivity.class, 0);
        // Rows exist once the meeting's name is shown, so findViewByPosition(0) returns a laid-out
        // row here.
        waitFor(() -> AndroidHost.texts(list).contains("1 Dec sync"));

        list.pastMeetingsListView.getLayoutManager().findViewByPosition(0).performClick();
        // getNextStartedActivityForResult gives both the intent and the request code without
        // starting the screen.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PastMeetingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1020, opened.requestCode);
        // The literal 7 boxes to an Integer, so this passes only if the extra was stored as an
        // Integer.
        assertEquals(7, opened.intent.getSerializableExtra("meetingId"));
    }
}
