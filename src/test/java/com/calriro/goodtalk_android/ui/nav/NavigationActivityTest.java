/*
 * Starts the home shell signed in against the server that SignedInAgenda seeds, and waits for the
 * agenda list. It selects tabs through the bottom navigation view and checks the title and the
 * fragment in the container. Selecting the upgrade tab starts an activity for result with a URL
 * for the team's upgrade page. The test then loads an active subscription into the server,
 * delivers RESULT_OK for that start, and waits for the upgrade tab to hide.
 */
package com.calriro.goodtalk_android.ui.nav;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.account.AccountFragment;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.todayNextStep.TodayNextStepFragment;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The home shell's tabs, and upgrading through the web app from the upgrade tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class NavigationActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tabsSwitchScreensAndAPaidUpgradeHidesTheUpgradeTab() throws Exception {
        server = SignedInAgenda.start();
        NavigationActivity activity = (NavigationActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class), NavigationActivity.class, 0);
        // The first tab shows data fetched from the server, so its text is polled before the title
        // is checked.
        waitFor(() -> AndroidHost.texts(activity).contains("Weekly sync"));
        assertEquals("Agendas", activity.getTitle().toString());

        activity.navigationView.setSelectedItemId(R.id.main_nav_next_steps);
        assertEquals("My next steps", activity.getTitle().toString());
        assertTrue(current(activity) instanceof TodayNextStepFragment);
        activity.navigationView.setSelectedItemId(R.id.main_nav_accounts);
        assertTrue(current(activity) instanceof AccountFragment);

        // The MenuItem is kept so its visibility can be read again after the result comes back.
        MenuItem upgradeTab = activity.navigationView.getMenu().findItem(R.id.main_nav_upgrade);
        assertTrue(upgradeTab.isVisible());
        activity.navigationView.setSelectedItemId(R.id.main_nav_upgrade);
        // A one-element array lets the lambda keep what it found, since a lambda can only capture
        // effectively final locals.
        IntentForResult[] started = new IntentForResult[1];
        // Each getNextStartedActivityForResult call takes the next intent off the queue, so the
        // one matched is kept rather than fetched again; starts with another request code are
        // passed over.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && started[0].requestCode == 1016);
        IntentForResult upgrade = started[0];
        assertEquals(1016, upgrade.requestCode);
        // The URL must name the slug acme and carry a token query parameter.
        assertTrue(upgrade.intent.getDataString().startsWith("http://127.0.0.1:8765/upgrade/acme?token="));

        // The team pays in the web app, then the custom tab closes.
        server.load(("[{'type':'stripe-subscriptions','id':'9','attributes':{'plan':'pro','state':'active'}},"
                + "{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','has-launched':true},"
                + "'relationships':{'stripe-subscription':{'data':{'type':'stripe-subscriptions','id':'9'}}}}]").replace('\'', '"'));
        // receiveResult hands this intent, RESULT_OK and no data to the activity for the request
        // that started it.
        shadowOf(activity).receiveResult(upgrade.intent, Activity.RESULT_OK, null);
        waitFor(() -> !upgradeTab.isVisible());

        assertFalse(upgradeTab.isVisible());
    }

    /**
     * Null when no fragment is in the container.
     */
    private static Object current(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_activity_fragment_container);
    }
}
