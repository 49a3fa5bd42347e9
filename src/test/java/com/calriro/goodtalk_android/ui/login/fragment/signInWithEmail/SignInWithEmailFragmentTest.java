package com.calriro.goodtalk_android.ui.login.fragment.signInWithEmail;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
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

/** J12: the team's slug leads to its e-mail sign-in, which has the team API mail a sign-in link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class SignInWithEmailFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void slugOfAnEmailTeamAsksForTheEmailAndTheMailedLinkSignsIn() throws Exception {
        server = new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'Acme','slug':'acme','has-launched':true},"
                + "'relationships':{'settings':{'data':[{'type':'settings','id':'2'}]}}},"
                + "{'type':'settings','id':'2','attributes':{'key':'auth-method','value':'email','setting-type':'string'}}]").replace('\'', '"'))
                .start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.team_api_url)).getPort());
        Activity activity = AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtras(new LoginParameters("signin", null).createBundle()), LoginActivity.class, 0);

        ((EditText) activity.findViewById(R.id.enter_your_slug_fragment_input_field)).setText("acme");
        activity.findViewById(R.id.enter_your_slug_cta).performClick();
        waitFor(() -> activity.findViewById(R.id.sign_in_with_email_fragment_email_input_field) != null);
        ((EditText) activity.findViewById(R.id.sign_in_with_email_fragment_email_input_field)).setText("ann@acme.test");
        activity.findViewById(R.id.sign_in_with_email_fragment_cta).performClick();
        waitFor(() -> AndroidHost.texts(activity).contains("We sent a sign-in link to ann@acme.test"));

        assertEquals("Sign in to Acme with e-mail", ((TextView) activity.findViewById(R.id.sign_in_with_email_fragment_sign_in_heading)).getText().toString());
        assertTrue(AndroidHost.texts(activity).contains("We sent a sign-in link to ann@acme.test"));
        String token = Uri.parse(server.getSignInLink()).getQueryParameter("autoLogin");
        Robolectric.buildActivity(LoginActivity.class, new Intent().putExtras(new LoginParameters("?autoLogin=", token).createBundle())).setup();
        assertEquals(NavigationActivity.class.getName(), AndroidHost.nextStarted(5000).getComponent().getClassName());
    }
}
