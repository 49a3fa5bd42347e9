/*
 * Opens agenda 3 against a local team API server, finishes its meeting from the options dialog,
 * and names it in FinishMeetingActivity. It then checks that the success screen shows the saved
 * name and the next meeting formatted from the channel's next-meeting attribute. Last, it checks
 * that leaving through the view-agenda button finishes with RESULT_OK. The server is assigned in
 * the test and stopped by stopServer after it.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.activity;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class FinishMeetingActivityTest {

    /**
     * Assigned inside the test from SignedInAgenda.start(), and stopped by stopServer afterwards.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savesTheMeetingAndShowsItsNameAndTheNextMeeting() throws Exception {
        server = SignedInAgenda.start();
        // The agenda meets again on 24 December.
        server.load(("[{'type':'channels','id':'3','attributes':{'name':'Weekly sync','channel-type':'group','next-meeting':'2026-12-24 10:00:00'},"
                + "'relationships':{'managers':{'data':[{'type':'users','id':'2'}]},'employees':{'data':[]}}}]").replace('\'', '"'));
        // The channel loaded above replaces the seeded id 3, so its next-meeting attribute is what
        // the success screen formats.
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        // "Hiring plan" is an item that SignedInAgenda seeds. Its text shows that the agenda has
        // loaded before the options menu is used.
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        // The options menu item opens a dialog rather than a submenu, so the finish entry is found
        // in the latest dialog.
        shadowOf(agenda).clickMenuItem(R.id.options);
        ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_finish_meeting).performClick();
        // Finishing is started as a new activity, which follow brings up from the recorded intent.
        FinishMeetingActivity finish = (FinishMeetingActivity) AndroidHost.follow(AndroidHost.nextStarted(1000), FinishMeetingActivity.class, 0);

        ((EditText) finish.findViewById(R.id.save_meeting_fragment_meeting_title)).setText("Dec retro");
        // The positive button saves the meeting under the title typed just above.
        finish.findViewById(R.id.save_meeting_fragment_positive_cta).performClick();
        waitFor(() -> AndroidHost.texts(finish).contains("Saved as Dec retro"));
        // The text is built from the channel's next-meeting attribute, with an ordinal day and
        // 12-hour time with am/pm.
        assertTrue(AndroidHost.texts(finish).contains("Next meeting: December 24th at 10:00 am"));

        finish.findViewById(R.id.save_meeting_success_fragment_view_agenda_button).performClick();
        shadowOf(finish.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // The view-agenda button ends the activity with RESULT_OK, which the agenda screen would
        // receive.
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
    }
}
