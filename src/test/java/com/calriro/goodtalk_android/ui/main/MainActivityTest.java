/*
 * Checks where MainActivity sends the app at start-up, judged by the next activity it starts.
 * Before each test a team API server starts on the port of the app's team_api_url. route then
 * seeds a team with the chosen launched flag and Ann as user 7, and stores a token the server
 * issues for her. It builds MainActivity and returns the next intent started within five seconds.
 * The last test stops the server so the fetch fails, then stores an unreadable token.
 */
package com.calriro.goodtalk_android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Start-up routing, MainActivity started as the launcher against the team API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class MainActivityTest {

    private GoodTalkApplication app;
    /**
     * Set to null by the failure test once it has stopped it, so teardown skips it.
     */
    private TeamApiServer server;

    @Before
    public void startServer() throws Exception {
        app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = new TeamApiServer().start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * launched is written straight into the JSON as the literal true or false.
     */
    private Intent route(boolean launched) {
        server.load("[{\"type\":\"soapbox\",\"id\":\"1\",\"attributes\":{\"name\":\"Acme\",\"slug\":\"acme\",\"has-launched\":" + launched + "}},"
                + "{\"type\":\"users\",\"id\":\"7\",\"attributes\":{\"name\":\"Ann\",\"email\":\"ann@acme.test\"},"
                + "\"relationships\":{\"soapbox\":{\"data\":{\"type\":\"soapbox\",\"id\":\"1\"}}}}]");
        // Stored before the activity is built, so the token is present when setup runs.
        app.getJwtTokenManager().setToken(server.issueToken("7", 3600));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Null if nothing starts within 5000 ms, and then the caller's getComponent throws.
        return AndroidHost.nextStarted(5000);
    }

    @Test
    public void storedTokenOfALaunchedTeamGoesHome() {
        assertEquals(NavigationActivity.class.getName(), route(true).getComponent().getClassName());
        assertEquals("7", app.getAuthenticatedUserManager().getUserId());
    }

    @Test
    public void teamThatHasNotLaunchedGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), route(false).getComponent().getClassName());
    }

    @Test
    public void failedFetchGoesHomeWhenLoggedInElseLogsOut() {
        // The first route signs Ann in while the server is up; stopping it afterwards makes the
        // next start's fetch fail.
        route(true);
        server.stop();
        server = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the earlier sign-in still stored, a failed fetch still lands on home.
        assertEquals(NavigationActivity.class.getName(), AndroidHost.nextStarted(5000).getComponent().getClassName());

        // Preferences are cleared and a malformed token stored, so this start has no valid
        // signed-in user to fall back on.
        app.getSharedPreferencesManager().clearAll();
        app.getJwtTokenManager().setToken("not-a-token");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only waited on, to let start-up run; the intent returned is not checked.
        AndroidHost.nextStarted(5000);
        // The logout is found among all broadcasts sent so far, as one whose action is the
        // application's LogoutIntent.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> GoodTalkApplication.LogoutIntent.equals(i.getAction())));
    }
}
