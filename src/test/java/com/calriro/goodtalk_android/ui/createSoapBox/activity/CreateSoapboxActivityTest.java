package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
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

/**
 * J14: a Google sign-up whose domain already has a team lists that team; continuing to set up
 * hands the sign-up token back, and the login screen creates the new team and goes home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class CreateSoapboxActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void existingTeamIsListedAndContinuingCreatesANewOne() throws Exception {
        server = new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'Acme','slug':'acme','has-launched':true}},"
                + "{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test'},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'))
                .start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.team_api_url)).getPort());
        LoginActivity login = (LoginActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), LoginActivity.class, 0);
        shadowOf(login).callOnActivityResult(1011, Activity.RESULT_OK,
                new Intent().putExtra("oauth_code", "bob@acme.test").putExtra("provider", "google"));
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1027, started.requestCode);
        CreateSoapboxActivity create = (CreateSoapboxActivity) AndroidHost.follow(started.intent, CreateSoapboxActivity.class, 0);
        assertTrue(AndroidHost.texts(create).contains("Acme"));
        create.findViewById(R.id.existing_soapboxes_fragment_continue_setup_label_container).performClick();

        assertTrue(create.isFinishing());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        shadowOf(login).callOnActivityResult(started.requestCode, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(NavigationActivity.class.getName(), AndroidHost.nextStarted(5000).getComponent().getClassName());
    }
}
