/*
 * Opens agenda 3 from the seeded backend in ChannelsActivity. The first test uses the options menu
 * to archive the agenda and expects the meeting label to read "archived" and the add button to
 * hide. The second test moves the agenda's next meeting 25 hours into the past and expects
 * FinishMeetingActivity to be reached instead of the agenda.
 */
package com.calriro.goodtalk_android.ui.channels.activity;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.finishMeeting.activity.FinishMeetingActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ChannelsActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheInboxAndArchivingFromTheOptionsLocksTheAgenda() throws Exception {
        server = SignedInAgenda.start();
        ChannelsActivity activity = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // The items load asynchronously, so the test waits for the last title before checking all
        // three texts.
        waitFor(() -> AndroidHost.texts(activity).contains("Hiring plan"));
        assertTrue(AndroidHost.texts(activity).containsAll(java.util.List.of("Weekly sync", "Budget review", "Hiring plan")));

        shadowOf(activity).clickMenuItem(R.id.options);
        // The options menu opens as a dialog, and its archive entry is tapped there.
        ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_archive_meeting).performClick();
        waitFor(() -> "archived".contentEquals(activity.nextMeetingLabel.getText()));

        assertEquals("archived", activity.nextMeetingLabel.getText().toString());
        // isOrWillBeHidden is also true while the button's hide animation is still running, so no
        // wait for the animation is needed.
        assertTrue(activity.addItemFab.isOrWillBeHidden());
    }

    @Test
    public void promptsTheManagerToFinishAMeetingHeld25HoursAgo() throws Exception {
        server = SignedInAgenda.start();
        // Written in UTC with the same pattern as the seeded dates. For example, at 12:00 UTC the
        // value is 11:00 on the previous day.
        String held = LocalDateTime.now(ZoneOffset.UTC).minusHours(25).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Reloads agenda 3 with Ann still as manager and the past next-meeting time.
        server.load(("[{'type':'channels','id':'3','attributes':{'name':'Weekly sync','channel-type':'group','next-meeting':'" + held + "'},"
                + "'relationships':{'managers':{'data':[{'type':'users','id':'2'}]},'employees':{'data':[]}}}]").replace('\'', '"'));
        // Here follow is asked for FinishMeetingActivity, with 3000 as the wait limit, starting
        // from an intent for ChannelsActivity.
        Activity shown = AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putExtras(new ChannelsParameters().setChannelId(3).createBundle()), FinishMeetingActivity.class, 3000);

        assertEquals(FinishMeetingActivity.class, shown.getClass());
    }
}
