package com.calriro.goodtalk_android.deepLinking;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ServiceHost;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J05: a deep link opened from outside the app, against the team API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class DeepLinkingActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void emailedAutoLoginLinkSignsInAndGoesHome() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = new TeamApiServer().load(("[{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','has-launched':true}},"
                + "{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'))
                .start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        AuthenticationRepository.getInstance(app.getDataManager()).authEmail("ann@acme.test", 1).blockingAwait();

        Robolectric.buildActivity(DeepLinkingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.getSignInLink()))).setup();
        ServiceHost.runStarted();

        Intent login = AndroidHost.nextStarted(1000);
        assertEquals(NavigationActivity.class, AndroidHost.follow(login, NavigationActivity.class, 5000).getClass());
        assertEquals("2", app.getAuthenticatedUserManager().getUserId());
    }
}
