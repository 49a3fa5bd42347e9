/*
 * Opens the past meeting screen with the parameters (3, 7, a meeting name) after a closed item has
 * been loaded into the server. It then checks three things: the screen's item list, opening the
 * closed item, and renaming the meeting through the options menu. The rename is verified in three
 * places: the local meeting store read through MeetingRepository, the screen's toolbar, and the
 * result intent set when the screen is left. A change to any one of these breaks this test.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingRepository;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class PastMeetingsActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheMeetingsItemsOpensAClosedOneAndRenamesTheMeetingForTheListScreen() throws Exception {
        // The closed item is loaded before any screen opens, so the list's first fetch already
        // includes it. The result of load is what gets stopped after the test.
        server = SignedInAgenda.start().load(SignedInAgenda.CLOSED_ITEM);
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        // Opened from the agenda's past meetings list, with the name that list shows.
        PastMeetingsActivity activity = (PastMeetingsActivity) AndroidHost.follow(new Intent(app, PastMeetingsActivity.class)
                .putExtras(new PastMeetingParameters(3, 7, "1 Dec sync").createBundle()), PastMeetingsActivity.class, 0);
        // The asserted item must appear and the agenda's other item must not. Together these show
        // the list holds this meeting's items only.
        waitFor(() -> AndroidHost.texts(activity).contains("Budget review"));
        assertTrue(AndroidHost.texts(activity).contains("Budget review"));
        assertFalse(AndroidHost.texts(activity).contains("Hiring plan"));

        // The closed item, first stored from this list, opens.
        waitFor(() -> ListRows.withText(activity.getWindow().getDecorView(), "Office move") != null);
        // withText returns the whole row, so the click is sent to the foreground layout found
        // inside it.
        ListRows.withText(activity.getWindow().getDecorView(), "Office move").findViewById(R.id.channels_view_list_item_foreground_layout).performClick();
        // The intent started by the click is followed into a live ItemActivity so that its shown
        // texts can be read.
        ItemActivity item = (ItemActivity) AndroidHost.follow(AndroidHost.nextStarted(5000), ItemActivity.class, 0);
        waitFor(() -> AndroidHost.texts(item).contains("Office move"));
        assertTrue(AndroidHost.texts(item).contains("Office move"));

        // Renaming goes through two dialogs. The rename entry of the options dialog opens a second
        // dialog, so getLatestDialog is called again before the new name is typed.
        shadowOf(activity).clickMenuItem(R.id.options);
        ShadowDialog.getLatestDialog().findViewById(R.id.past_meeting_options_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.options_edit_input)).setText("Budget retro");
        rename.findViewById(R.id.options_edit_confirm).performClick();
        MeetingRepository meetings = MeetingRepository.getInstance(app.getDataManager());
        // Meeting 7 is polled in the repository because the rename is stored after the confirm
        // click returns. The toolbar is checked only once the store holds the new name.
        waitFor(() -> "Budget retro".equals(meetings.getMeetingByIdFromRealm(7).getName()));
        // The screen's own toolbar shows the new name.
        assertEquals("Budget retro", ((Toolbar) activity.findViewById(R.id.past_meetings_activity_toolbar)).getTitle().toString());

        // The list screen reads the renamed meeting back by the id it is handed.
        activity.onBackPressed();
        // Going back must set RESULT_OK with a meetingId extra. If that extra is missing, the read
        // gets the default of -1.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int meetingId = shadowOf(activity).getResultIntent().getIntExtra("meetingId", -1);
        // Reading the name back by the returned id, not by 7, checks the id that the list screen
        // is actually handed.
        assertEquals("Budget retro", meetings.getMeetingByIdFromRealm(meetingId).getName());
    }
}
