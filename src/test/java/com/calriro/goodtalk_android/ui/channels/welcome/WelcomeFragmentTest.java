/*
 * Starts from a server seeded with one team, one user with a social link, and a primary calendar
 * holding one event. The test issues a token for that user, marks the provider as Google, and then
 * launches the app through MainActivity. The welcome screen must list the event and keep its
 * import button hidden until an event is picked. The button must then show a label with the count
 * and start ReviewMeetingsActivity carrying only the picked event's id.
 */
package com.calriro.goodtalk_android.ui.channels.welcome;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.ReviewMeetingsActivity;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingsParameters;
import com.calriro.goodtalk_android.ui.utilities.ActivityParameters;
import com.calriro.host.AndroidHost;
import com.calriro.host.HostedGoodTalkApplication;
import com.calriro.host.ListRows;
import com.calriro.teamapi.TeamApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A Google user with no agendas and a calendar grant is welcomed with the primary calendar's meetings to import. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class WelcomeFragmentTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsThePrimaryCalendarsEventsAndImportsThePickedOne() throws Exception {
        GoodTalkApplication app = (GoodTalkApplication) RuntimeEnvironment.getApplication();
        // The server is started on the port of the app's team API URL, so the app reaches it
        // without other setup.
        server = new TeamApiServer().load(("["
                + "{'type':'soapbox','id':'1','attributes':{'name':'acme','slug':'acme','has-launched':true}},"
                + "{'type':'users','id':'2','attributes':{'name':'Cal','email':'cal@acme.test','accepted-terms':true},"
                + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}},'socials':{'data':[{'type':'socials','id':'3'}]}}},"
                + "{'type':'socials','id':'3','attributes':{'provider-id':1}},"
                + "{'type':'calendars','id':'4','attributes':{'name':'Cal','is-primary':true,'provider':'google'}},"
                + "{'type':'events','id':'5','attributes':{'uid':'e5','name':'Design review','start':'2026-12-21 10:00:00'},"
                + "'relationships':{'calendar':{'data':{'type':'calendars','id':'4'}},'attendees':{'data':[]}}}"
                + "]").replace('\'', '"')).start(Uri.parse(app.getString(R.string.team_api_url)).getPort());
        // The token is issued for user 2 with 3600 as its lifetime argument, and it is set before
        // launch so the app starts signed in.
        app.getJwtTokenManager().setToken(server.issueToken("2", 3600));
        app.getAuthenticatedUserManager().setProviderGoogle();
        NavigationActivity nav = (NavigationActivity) AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);
        waitFor(() -> AndroidHost.texts(nav).contains("Design review"));
        View screen = nav.getWindow().getDecorView();
        Button importMeetings = nav.findViewById(R.id.welcome_fragment_import_meetings_button);
        // The import button is not shown while no event is selected.
        assertFalse(importMeetings.isShown());

        ListRows.withText(screen, "Design review").performClick();
        // The label counts the selected events, so one selection gives this text.
        assertEquals("Import 1 meetings", importMeetings.getText().toString());
        importMeetings.performClick();

        Intent review = AndroidHost.nextStarted(1000);
        assertEquals(ReviewMeetingsActivity.class.getName(), review.getComponent().getClassName());
        // The selected ids are read back through ReviewMeetingsParameters and must be exactly the
        // event's id, as a string.
        assertEquals(List.of("5"), new ReviewMeetingsParameters(new ActivityParameters(review)).getSelectedEventIds());
    }
}
