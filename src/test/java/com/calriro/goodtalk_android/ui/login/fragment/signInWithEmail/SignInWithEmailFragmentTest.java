/*
 * Seeds the server through SignInTeam with email as the auth method and Ann as user 3, then passes
 * the slug step to reach the e-mail sign-in form. The same form is sent twice, first with an
 * address no member has and then with Ann's, and each time the test waits for the message shown.
 * The link the server records is then opened as a VIEW intent and followed to home. Last, the
 * app's stored user id and the server's users list are checked.
 */
package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.SignInTeam;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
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
 * The team's slug leads to its e-mail sign-in, which refuses an e-mail of no member and has
 * the team API mail a member a sign-in link; the link, opened as a VIEW intent, goes through the
 * deep-link chain to an auto-login and home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class SignInWithEmailFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void slugOfAnEmailTeamRefusesAnEmailOfNoMemberAndTheMailedLinkSignsIn() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = SignInTeam.start("email", "Ann", "ann@acme.test");
        Device device = new Device("ann@acme.test");
        // enterSlug returns once the e-mail field of the next step exists, so the field can be
        // read at once.
        Activity activity = SignInTeam.enterSlug(device, R.id.sign_in_with_email_fragment_email_input_field);
        EditText email = activity.findViewById(R.id.sign_in_with_email_fragment_email_input_field);
        // anne differs from the member's ann by one letter, so no member matches it.
        email.setText("anne@acme.test");
        activity.findViewById(R.id.sign_in_with_email_fragment_cta).performClick();
        // The answer comes back from the server in the background, so the message is polled; the
        // assert after it fails the test if the message never shows.
        waitFor(() -> AndroidHost.texts(activity).contains("No account with this e-mail"));
        assertTrue(AndroidHost.texts(activity).contains("No account with this e-mail"));
        // The same field and button are used again, since the form stays on screen after a refused
        // address.
        email.setText("ann@acme.test");
        activity.findViewById(R.id.sign_in_with_email_fragment_cta).performClick();
        waitFor(() -> AndroidHost.texts(activity).contains("We sent a sign-in link to ann@acme.test"));

        assertEquals("Sign in to Acme with e-mail", ((TextView) activity.findViewById(R.id.sign_in_with_email_fragment_sign_in_heading)).getText().toString());
        assertTrue(AndroidHost.texts(activity).contains("We sent a sign-in link to ann@acme.test"));
        // getSignInLink gives the link the server recorded for the last request; device.open
        // follows the activities the link starts until home.
        Activity home = device.open(new Intent(Intent.ACTION_VIEW, Uri.parse(server.getSignInLink())), NavigationActivity.class);
        assertEquals(NavigationActivity.class, home.getClass());
        // 3 is the id SignInTeam gives Ann's user record, so the link signed in the seeded member.
        assertEquals("3", app.getAuthenticatedUserManager().getUserId());
        // As the server keeps it: the mistyped e-mail joined nobody, Ann is the team's one member.
        HttpURLConnection c = (HttpURLConnection) new URL(app.getString(R.string.team_api_url) + "users").openConnection();
        c.setRequestProperty("vnd", "1");
        c.setRequestProperty("Authorization", "Bearer " + app.getJwtTokenManager().getToken());
        // The length of data is the number of users the server lists, compared with the single one
        // seeded.
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8)).getJSONArray("data").length());
    }
}
