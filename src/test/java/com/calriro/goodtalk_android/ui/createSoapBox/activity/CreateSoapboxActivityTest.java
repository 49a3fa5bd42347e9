/*
 * Drives the Google sign-up against a local team API server. SignInTeam seeds that server with the
 * launched team Acme, whose one member is Ann, and the device signs in as bob of the same domain.
 * The first test follows the screens from the launcher through team creation, the team's sign-in
 * and home, then reads the signed-in user and slug back from the application's
 * AuthenticatedUserManager. The second test builds the creation screen again from the intent that
 * first started it, and recreates it to count the back stack. Each test assigns the shared server
 * field, which the after-method stops.
 */
package com.calriro.goodtalk_android.ui.createSoapBox.activity;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.login.SignInTeam;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.host.Device;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A Google sign-up whose domain already has a team lists that team; picking it opens its
 * sign-in (the slug filled in and fetched), with Google again, and home as a member of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class CreateSoapboxActivityTest {

    /**
     * Each test assigns this as its first server step, because stopServer calls stop on it with no
     * null check.
     */
    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void googleSignUpPicksTheTeamOfItsDomainAndGoesHome() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = SignInTeam.start("google", "Ann", "ann@acme.test");
        Device device = new Device("bob@acme.test");
        device.launch(MainActivity.class, LoginActivity.class).findViewById(R.id.get_started_fragment_google_sign_up_button).performClick();

        Activity create = device.until(CreateSoapboxActivity.class);
        // The team list fills only after a fetch, so the row is polled for before it is clicked;
        // clicking at once could find no row.
        waitFor(() -> ListRows.withText(create.getWindow().getDecorView(), "Acme") != null);
        ListRows.withText(create.getWindow().getDecorView(), "Acme").performClick();
        Activity login = device.until(LoginActivity.class);
        waitFor(() -> login.findViewById(R.id.sign_in_options_fragment_sign_in_button) != null);
        login.findViewById(R.id.sign_in_options_fragment_sign_in_button).performClick();

        // The class check fails if the activity that until returns is some screen other than home.
        assertEquals(NavigationActivity.class, device.until(NavigationActivity.class).getClass());
        assertEquals("bob@acme.test", app.getAuthenticatedUserManager().getCurrentUser().getEmail());
        assertEquals("acme", app.getAuthenticatedUserManager().getSoapboxSlug());
    }

    @Test
    public void turningTheScreenKeepsASingleBackStep() throws Exception {
        server = SignInTeam.start("google", "Ann", "ann@acme.test");
        Device device = new Device("bob@acme.test");
        device.launch(MainActivity.class, LoginActivity.class).findViewById(R.id.get_started_fragment_google_sign_up_button).performClick();
        // A second instance is built from the intent that started the creation screen, then set up
        // and recreated as on a configuration change; the main looper is idled next so pending
        // fragment work has run before the back stack is counted.
        ActivityController<CreateSoapboxActivity> create = Robolectric.buildActivity(CreateSoapboxActivity.class,
                device.until(CreateSoapboxActivity.class).getIntent()).setup().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // One entry after recreation means the restored screen did not push its first step a
        // second time.
        assertEquals(1, create.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
