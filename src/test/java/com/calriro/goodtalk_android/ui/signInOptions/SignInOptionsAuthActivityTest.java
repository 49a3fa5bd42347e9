package com.calriro.goodtalk_android.ui.signInOptions;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * J13: signing in to a Slack team opens the provider's page in the browser; the redirect's code
 * comes back as the deep-link chain brings this screen to the front, is exchanged at auth/slack,
 * and the login screen takes the token home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class SignInOptionsAuthActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void slackCodeFromTheRedirectSignsInAndGoesHome() throws Exception {
        String api = RuntimeEnvironment.getApplication().getString(R.string.team_api_url);
        server = new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'Acme','slug':'acme','has-launched':true},"
                + "'relationships':{'settings':{'data':[{'type':'settings','id':'2'}]}}},"
                + "{'type':'settings','id':'2','attributes':{'key':'auth-method','value':'slack','setting-type':'string'}}]").replace('\'', '"'))
                .start(Uri.parse(api).getPort());
        LoginActivity login = (LoginActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtras(new LoginParameters("signin", null).createBundle()), LoginActivity.class, 0);
        ((EditText) login.findViewById(R.id.enter_your_slug_fragment_input_field)).setText("acme");
        login.findViewById(R.id.enter_your_slug_cta).performClick();
        waitFor(() -> login.findViewById(R.id.sign_in_options_fragment_sign_in_button) != null);
        login.findViewById(R.id.sign_in_options_fragment_sign_in_button).performClick();

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1004, started.requestCode);
        ActivityController<SignInOptionsAuthActivity> auth = Robolectric.buildActivity(SignInOptionsAuthActivity.class, started.intent).setup();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(api + "oauth/slack/authorize?"));

        new ActivityNavigationHelper().bringSignInOptionsActivityToFront(RuntimeEnvironment.getApplication(), "ann@acme.test");
        auth.pause().stop().newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).restart().resume();
        waitFor(() -> auth.get().isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        shadowOf(login).callOnActivityResult(started.requestCode, Activity.RESULT_OK, shadowOf(auth.get()).getResultIntent());
        assertEquals(NavigationActivity.class.getName(), AndroidHost.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void microsoftCalendarCodeIsAuthorizedForTheSignedInUser() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'Acme','slug':'acme'}},"
                + "{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test'},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'))
                .start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        app.getJwtTokenManager().setToken(server.issueToken("2", 3600));
        app.getAuthenticatedUserManager().setAuthenticatedUserId("2");
        SignInOptionsParameters parameters = new SignInOptionsParameters("microsoft");
        parameters.setRequestCode(1026);
        parameters.setCallerCode(3);
        ActivityController<SignInOptionsAuthActivity> auth = Robolectric.buildActivity(SignInOptionsAuthActivity.class,
                new Intent(app, SignInOptionsAuthActivity.class).putExtras(parameters.createBundle())).setup();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("oauth/microsoft/common/authorize?"));

        auth.pause().stop().newIntent(new Intent(app, SignInOptionsAuthActivity.class).putExtra("authCode", "calendar-code")).restart().resume();
        waitFor(() -> auth.get().isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(auth.get()).getResultCode());
        assertEquals("calendar-code", app.getAuthenticatedUserManager().getCurrentUser().getSocials().get(0).getProviderUserId());
    }
}
