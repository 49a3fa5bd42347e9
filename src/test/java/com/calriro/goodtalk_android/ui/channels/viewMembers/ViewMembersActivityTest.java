/*
 * Exercises the member list of channel 3 through its per-row edit dialog. An employee is added to
 * the server data, promoted to manager, and then removed. After each change the list is reopened
 * from the agenda, so every check reads what the server now returns rather than the state of the
 * old screen. The helpers open, names, and row only read the recycler view's attached children, so
 * they only see rows that have been laid out.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ViewMembersActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void makesAnEmployeeManagerThenRemovesHim() throws Exception {
        server = SignedInAgenda.start();
        // Bob joins the agenda as an employee.
        server.load(("[{'type':'users','id':'9','attributes':{'name':'Bob','email':'bob@acme.test','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}},"
                + "{'type':'channels','id':'3','attributes':{'name':'Weekly sync','channel-type':'group','next-meeting':''},"
                + "'relationships':{'managers':{'data':[{'type':'users','id':'2'}]},'employees':{'data':[{'type':'users','id':'9'}]}}}]")
                .replace('\'', '"'));
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        ViewMembersActivity members = open(agenda);
        // Comparing whole lists makes the check fail on a changed order as well as on missing or
        // extra names.
        assertEquals(List.of("Ann", "Bob"), names(members));
        // Before promotion, the employee's row does not show the manager icon.
        assertFalse(row(members, "Bob").findViewById(R.id.view_members_manager_icon).isShown());

        // Promotion goes through the row's edit button and the dialog it opens. Going back closes
        // this screen so the next open creates a new one.
        row(members, "Bob").findViewById(R.id.view_members_edit_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_members_make_manager).performClick();
        members.onBackPressed();
        // Opened again, the list shows what the server now holds.
        ViewMembersActivity again = open(agenda);
        // The reopened list must show the manager icon on the promoted user's row.
        assertTrue(row(again, "Bob").findViewById(R.id.view_members_manager_icon).isShown());

        row(again, "Bob").findViewById(R.id.view_members_edit_user).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_members_remove_user).performClick();
        again.onBackPressed();
        // After the removal, only the original member is left.
        assertEquals(List.of("Ann"), names(open(agenda)));
    }

    /**
     * Goes through the agenda's options dialog each time and waits until the list shows a name, so
     * the returned screen already has rows.
     */
    private static ViewMembersActivity open(ChannelsActivity agenda) {
        shadowOf(agenda).clickMenuItem(R.id.options);
        ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_launch_view_members).performClick();
        ViewMembersActivity members = (ViewMembersActivity) AndroidHost.follow(AndroidHost.nextStarted(1000), ViewMembersActivity.class, 0);
        waitFor(() -> AndroidHost.texts(members).contains("Ann"));
        return members;
    }

    /**
     * Collects names in child order and skips children without a name view. Rows that are not
     * attached are not read.
     */
    private static List<String> names(ViewMembersActivity members) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < members.viewMembersRecyclerView.getChildCount(); i++) {
            TextView name = members.viewMembersRecyclerView.getChildAt(i).findViewById(R.id.view_members_user_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Returns the first attached child whose name text equals the given name, or null if none
     * matches. Callers chain findViewById on the result without checking it.
     */
    private static View row(ViewMembersActivity members, String name) {
        for (int i = 0; i < members.viewMembersRecyclerView.getChildCount(); i++) {
            TextView view = members.viewMembersRecyclerView.getChildAt(i).findViewById(R.id.view_members_user_name);
            if (view != null && name.contentEquals(view.getText())) return members.viewMembersRecyclerView.getChildAt(i);
        }
        return null;
    }
}
