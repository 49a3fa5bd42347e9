/*
 * Launches the app for a signed-in user whose stored record has not accepted the terms. It checks
 * that a consent dialog appears and that its buttons record acceptance. It then removes the active
 * network and broadcasts a connectivity change, and expects an offline message on the home screen.
 * Each step waits on the main looper before asserting.
 */
package com.calriro.goodtalk_android.ui.base;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.main.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class BaseActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void askedToAcceptTheTermsThenWarnedWhenOffline() throws Exception {
        // start() launches the app once with the original user. The load that follows swaps in a
        // user 2 who has not accepted the terms, and MainActivity is launched again so the app
        // reads the changed record.
        server = SignedInAgenda.start();
        // The terms have changed since Ann last accepted them.
        server.load(("[{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test','accepted-terms':false},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}}}}]").replace('\'', '"'));
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        // The launch waits up to 5000 for NavigationActivity and returns it as the home screen.
        NavigationActivity home = (NavigationActivity) AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The buttons are looked up as siblings of the terms text, so only Buttons directly under
        // that same parent are clicked.
        ViewGroup content = (ViewGroup) consent.findViewById(R.id.dialog_user_consent_terms_text).getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) content.getChildAt(i).performClick();
        }
        // waitFor gives up silently after about five seconds, so the assertion that follows is
        // what fails the test if the dialog stays open.
        waitFor(() -> !consent.isShowing());
        assertFalse(consent.isShowing());
        // The acceptance must reach the stored current user, not only close the dialog.
        assertTrue(app.getAuthenticatedUserManager().getCurrentUser().hasAcceptedTerms());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, Robolectric's ConnectivityManager reports no connection. The
        // broadcast then tells the app's receivers that the state changed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        waitFor(() -> AndroidHost.texts(home).contains("No internet connection"));
        assertTrue(AndroidHost.texts(home).contains("No internet connection"));
    }
}
