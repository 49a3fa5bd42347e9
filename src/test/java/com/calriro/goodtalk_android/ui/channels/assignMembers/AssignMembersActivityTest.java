/*
 * Seeds a paid team, opens next step 5 "Send figures" and taps its assignee row. The member picker
 * started from that tap is built by hand, Ann is tapped there, and the picker's result is handed
 * back to the next-step screen. The test then expects Ann as the assignee.
 */
package com.calriro.goodtalk_android.ui.channels.assignMembers;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.nextStepView.NextStepActivity;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class AssignMembersActivityTest {

    /** The team on a paid plan, its subscription running. */
    public static final String PAID = ("[{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','plan':'pro','has-launched':true},"
            + "'relationships':{'stripe-subscription':{'data':{'type':'stripe-subscriptions','id':'40'}}}},"
            + "{'type':'stripe-subscriptions','id':'40','attributes':{'plan':'pro','state':'active','current-period-end':'2099-01-01 00:00:00'}}]")
            .replace('\'', '"');

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void thePickedMemberBecomesTheAssignee() throws Exception {
        // The paid team is loaded over the free one from SignedInAgenda before any screen opens.
        server = SignedInAgenda.start().load(PAID);
        // 5 and 3 are the seeded ids of the next step "Send figures" and the agenda "Weekly sync".
        NextStepActivity nextStep = (NextStepActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NextStepActivity.class).putExtras(new NextStepParameters(5, 3).createBundle()), NextStepActivity.class, 0);
        waitFor(() -> AndroidHost.texts(nextStep).contains("Send figures"));
        nextStep.findViewById(R.id.next_step_activity_assignee_container).performClick();
        // The picker is only recorded as started, not run, so its intent is taken and the activity
        // is built and set up from it.
        Intent started = AndroidHost.nextStarted(5000);
        AssignMembersActivity activity = Robolectric.buildActivity(AssignMembersActivity.class, started).setup().get();
        waitFor(() -> AndroidHost.texts(activity).contains("Ann"));

        RecyclerView members = activity.findViewById(R.id.view_members_recycler_view);
        // Only rows currently laid out are scanned, and each one whose name reads "Ann" gets a
        // click.
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView name = members.getChildAt(i).findViewById(R.id.view_members_user_name);
            if (name != null && "Ann".contentEquals(name.getText())) members.getChildAt(i).performClick();
        }
        // Passing the same intent lets Robolectric match the result to the request the next-step
        // screen made.
        shadowOf(nextStep).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        View assignee = nextStep.findViewById(R.id.next_step_activity_assignee_container);
        // The test waits for the assignee row to be enabled before it reads the shown name.
        waitFor(assignee::isEnabled);

        assertEquals("Ann", ((TextView) nextStep.findViewById(R.id.next_step_activity_assignee_name)).getText().toString());
    }
}
