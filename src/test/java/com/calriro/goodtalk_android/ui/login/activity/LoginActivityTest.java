/*
 * Runs the login host under Robolectric. The first test opens LoginActivity directly with the find
 * purpose and checks which fragment fills its container before and after the up button. The second
 * starts a team API server, has the device sign up with Slack from the launcher and follows it to
 * home. It then queries that server itself with the token the app stored. Only the second test
 * sets the server field, which is why teardown checks it for null.
 */
package com.calriro.goodtalk_android.ui.login.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.fragment.findYourTeam.FindYourTeamFragment;
import com.calriro.goodtalk_android.ui.login.fragment.getStarted.GetStartedFragment;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.Device;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The login host moves between its steps; a Slack sign-up goes from the login screen through
 * the provider's page and back to a new team, home as its first member (the Google sign-up runs in
 * CreateSoapboxActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class LoginActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void findPurposeShowsFindYourTeamAndUpReturnsToGetStarted() {
        // follow returns at once here, since the first activity it starts is already a
        // LoginActivity, so the timeout of 0 is never waited on.
        LoginActivity activity = (LoginActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtras(new LoginParameters("find", null).createBundle()), LoginActivity.class, 0);
        assertTrue(shown(activity) instanceof FindYourTeamFragment);

        // android.R.id.home is the up arrow's menu id; the looper is idled so the fragment change
        // it causes has run before the container is read again.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(activity) instanceof GetStartedFragment);
    }

    @Test
    public void slackSignUpMakesANewTeamAndGoesHomeAsItsMember() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        // Nothing is loaded into this server, unlike the tests seeded through SignInTeam.
        server = new TeamApiServer().start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        Device device = new Device("dora@birchwood.test");
        device.launch(MainActivity.class, LoginActivity.class).findViewById(R.id.get_started_fragment_slack_sign_up_button).performClick();

        Activity home = device.until(NavigationActivity.class);
        assertEquals(NavigationActivity.class, home.getClass());
        // The screen's text is checked as well as its class, to tell which home content was shown.
        assertTrue(AndroidHost.texts(home).contains("Create a team agenda"));
        // As the server keeps it: the signed-in user is Dora, a member of the new team birchwood, which has launched.
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.team_api_url) + "users/me?include=soapbox").openConnection();
        // The request carries the vnd header and the bearer token the app stored after sign-up, so
        // the server answers for the signed-in user.
        c.setRequestProperty("vnd", "1");
        c.setRequestProperty("Authorization", "Bearer " + app.getJwtTokenManager().getToken());
        // getInputStream throws on an error status, so a rejected token fails the test here rather
        // than at an assertion.
        JSONObject me = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
        // Index 0 of included is read as the team, because the query includes only soapbox.
        JSONObject team = me.getJSONArray("included").getJSONObject(0).getJSONObject("attributes");
        assertEquals("dora@birchwood.test", me.getJSONObject("data").getJSONObject("attributes").getString("email"));
        assertEquals("birchwood", team.getString("slug"));
        assertTrue(team.getBoolean("has-launched"));
    }

    /**
     * The fragment now in the login container, or null if none has been added.
     */
    private static Fragment shown(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_activity_fragments_container);
    }
}
