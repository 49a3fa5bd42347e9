/*
 * Starts the seeded backend through SignedInAgenda, opens the navigation screen and selects the
 * accounts tab in its bottom bar. It then checks the texts on screen and taps log out. The server
 * is created inside the test and stopped after it, so stopServer relies on the test having
 * assigned it.
 */
package com.calriro.goodtalk_android.ui.account;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The account tab shows the signed-in user and the free plan's upgrade row; log out leaves for the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class AccountFragmentTest {

    /**
     * Set by the test method and read by stopServer.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheUserOnTheFreePlanAndLogOutGoesToLogin() throws Exception {
        server = SignedInAgenda.start();
        // Opens NavigationActivity straight from an intent; the launch done inside
        // SignedInAgenda.start() has already stored Ann's token.
        NavigationActivity activity = (NavigationActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class), NavigationActivity.class, 0);
        ((BottomNavigationView) activity.findViewById(R.id.navigation_activity_bottom_navigation_view)).setSelectedItemId(R.id.main_nav_accounts);
        View screen = activity.getWindow().getDecorView();
        // The tab's rows appear only after the main looper runs, so this waits for the "Log out"
        // row. waitFor idles the looper for up to about five seconds.
        waitFor(() -> ListRows.withText(screen, "Log out") != null);
        assertTrue(AndroidHost.texts(activity).containsAll(List.of("Ann", "ann@acme.test", "Upgrade to Pro",
                "Unlock next steps, due dates and assignees")));
        // On the free plan no collected text may equal "Plan".
        assertFalse(AndroidHost.texts(activity).contains("Plan"));

        ListRows.withText(screen, "Log out").performClick();

        // The next activity started after the tap must be LoginActivity; 3000 is passed as
        // nextStarted's wait limit.
        assertEquals(LoginActivity.class.getName(), AndroidHost.nextStarted(3000).getComponent().getClassName());
    }
}
