/*
 * Covers two round trips through the browser. The first seeds the team through SignInTeam with
 * slack as the auth method and Bob as user 3. It enters the slug, presses the sign-in button and
 * follows the device to home, then checks the stored user id. The second opens agenda 3 of the
 * signed-in data that SignedInAgenda seeds and opens the calendar provider dialog from the next
 * meeting label. It picks Outlook, follows the device to the calendar events screen, and checks
 * the provider of the user's first social account.
 */
package com.calriro.goodtalk_android.ui.signInOptions;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider.CalendarProviderFragment;
import com.calriro.goodtalk_android.ui.login.SignInTeam;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.Device;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A member of a Slack team signs in from the login screen: the provider's page in the
 * browser, its redirect back through the deep-link chain to this screen, the code exchanged at
 * auth/slack, home as that member. A signed-in user's calendar access takes the same way round to
 * calendars/auth/graph.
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
    public void memberSignsInWithSlackAndGoesHome() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = SignInTeam.start("slack", "Bob", "bob@acme.test");
        Device device = new Device("bob@acme.test");
        // enterSlug returns once the sign-in button of the options step exists.
        Activity login = SignInTeam.enterSlug(device, R.id.sign_in_options_fragment_sign_in_button);
        login.findViewById(R.id.sign_in_options_fragment_sign_in_button).performClick();

        // The class check fails if the activity that until stops on is not home.
        assertEquals(NavigationActivity.class, device.until(NavigationActivity.class).getClass());
        // 3 is the id SignInTeam gives the seeded member, so the code exchange signed in that
        // member rather than adding another.
        assertEquals("3", app.getAuthenticatedUserManager().getUserId());
    }

    @Test
    public void outlookCalendarAccessOfASignedInUserGoesThroughTheBrowserToItsEvents() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        server = SignedInAgenda.start();
        Device device = new Device("ann@acme.test");
        // Channel 3 is opened directly through its parameters bundle, without going through home.
        ChannelsActivity agenda = (ChannelsActivity) device.open(new Intent(app, ChannelsActivity.class)
                .putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class);
        // The agenda's text comes from the server, so it is waited for before the label is
        // clicked.
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        agenda.findViewById(R.id.channels_activity_next_meeting_label).performClick();
        // Idling runs the pending fragment work, so the dialog fragment can be found by its tag.
        shadowOf(agenda.getMainLooper()).idle();
        DialogFragment provider = (DialogFragment) agenda.getSupportFragmentManager().findFragmentByTag(CalendarProviderFragment.TAG);
        // The Outlook button lives in the dialog's own window, so it is found through getDialog
        // rather than through the activity.
        provider.getDialog().findViewById(R.id.calendar_provider_fragment_outlook_button).performClick();

        assertEquals(CalendarEventsActivity.class, device.until(CalendarEventsActivity.class).getClass());
        // get(0) reads the first social account only, which the test expects to be the one Graph
        // access added.
        assertEquals(CalendarProviderId.GRAPH_PROVIDER_ID, app.getAuthenticatedUserManager().getCurrentUser().getSocials().get(0).getProviderId());
    }
}
