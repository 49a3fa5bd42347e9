/*
 * Opens the login host straight at its find step by passing the find purpose. It runs against a
 * team API server started on the port of the app's team_api_url. The test types an e-mail address,
 * presses the call to action, and passes once the fragment's view switcher moves from its first
 * child to its second.
 */
package com.calriro.goodtalk_android.ui.login.fragment.findYourTeam;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The find-your-team step asks the team API to mail the teams of an e-mail address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class FindYourTeamFragmentTest {

    /**
     * Assigned first in the test and stopped after it with no null check.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sendingAnEmailShowsTheCheckYourInboxView() throws Exception {
        server = new TeamApiServer().start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.team_api_url)).getPort());
        LoginActivity activity = (LoginActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtras(new LoginParameters("find", null).createBundle()), LoginActivity.class, 0);
        // Looked up before the click, so waitFor polls this same instance.
        ViewSwitcher switcher = activity.findViewById(R.id.find_your_team_fragment_view_switcher);

        ((EditText) activity.findViewById(R.id.find_your_team_fragment_email_input_field)).setText("ann@acme.test");
        activity.findViewById(R.id.find_your_team_fragment_cta).performClick();
        // The request runs in the background, so the switcher is polled rather than read right
        // after the click; a ViewSwitcher holds two children, and 1 is the second.
        waitFor(() -> switcher.getDisplayedChild() == 1);

        assertEquals(1, switcher.getDisplayedChild());
    }
}
