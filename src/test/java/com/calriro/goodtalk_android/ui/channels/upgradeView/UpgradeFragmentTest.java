/*
 * Checks both sides of the upgrade prompt on the next-step screen. With the team as
 * SignedInAgenda.start leaves it, tapping the due date shows UpgradeFragment. Its upgrade button
 * then starts a for-result activity whose data is an upgrade page carrying a token. After the
 * server is loaded with an active paid subscription, the same tap starts CalendarActivity and
 * leaves no upgrade fragment. The server is stopped after the test through the field.
 */
package com.calriro.goodtalk_android.ui.channels.upgradeView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.nextStepView.NextStepActivity;
import com.calriro.goodtalk_android.ui.channels.calendarView.CalendarActivity;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class UpgradeFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void upgradeOpensTheTeamsUpgradePageAndAPaidTeamIsNotAsked() throws Exception {
        server = SignedInAgenda.start();
        NextStepActivity step = (NextStepActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NextStepActivity.class).putExtras(new NextStepParameters(5, 3).createBundle()), NextStepActivity.class, 0);
        // The title is read by view id, and the test waits for it so the screen has its data
        // before the due date is tapped.
        waitFor(() -> "Send figures".contentEquals(((TextView) step.findViewById(R.id.next_step_activity_title)).getText()));
        step.findViewById(R.id.next_step_activity_due_date_container).performClick();
        waitFor(() -> step.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.TAG) != null);

        UpgradeFragment upgrade = (UpgradeFragment) step.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.TAG);
        upgrade.upgradeButton.performClick();
        ShadowActivity.IntentForResult page = null;
        // The loop idles the main looper and reads the next for-result start, up to 250 times and
        // 20 ms apart, until it finds an intent that carries a URI.
        for (int i = 0; i < 250 && (page == null || page.intent.getData() == null); i++) {
            shadowOf(step.getMainLooper()).idle();
            page = shadowOf(step).getNextStartedActivityForResult();
            AndroidHost.sleep(20);
        }
        assertEquals(1016, page.requestCode);
        // The pattern's \w+ needs at least one word character, so an empty token fails the match.
        assertTrue(page.intent.getDataString().matches("http://127\\.0\\.0\\.1:8765/upgrade/acme\\?token=\\w+"));

        // The team pays: the due date opens the calendar, with no upgrade prompt.
        server.load(("[{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','plan':'pro','has-launched':true},"
                + "'relationships':{'stripe-subscription':{'data':{'type':'stripe-subscriptions','id':'50'}}}},"
                + "{'type':'stripe-subscriptions','id':'50','attributes':{'plan':'pro','state':'active','quantity':1,"
                + "'current-period-end':'2099-01-01 00:00:00'}}]").replace('\'', '"'));
        // Clearing the started activities drops anything left over from the upgrade step, so
        // nextStarted only sees what the second tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        step.findViewById(R.id.next_step_activity_due_date_container).performClick();
        Intent next = AndroidHost.nextStarted(5000);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        // A null result means the earlier prompt is gone and the paid team was not shown a new
        // one.
        assertNull(step.getSupportFragmentManager().findFragmentByTag(UpgradeFragment.TAG));
    }
}
