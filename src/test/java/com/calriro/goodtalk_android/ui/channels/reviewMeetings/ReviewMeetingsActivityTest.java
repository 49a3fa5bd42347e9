/*
 * Runs the calendar import flow from the home screen. importFromHome signs in, loads calendar
 * data, selects the named events on the events screen, and returns the review screen. One test
 * turns an event into a named team agenda through the details screen and checks that home then
 * lists the new agendas beside the existing one. The other makes the server report a bulk creation
 * as still in progress and checks that home is started only once. importFromHome sets both the
 * server and home fields, so each test must call it first.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsActivityTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsActivityTest;
import com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails.ReviewMeetingDetailsActivity;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class ReviewMeetingsActivityTest {

    private TeamApiServer server;
    /**
     * This is set by importFromHome and kept so that the final intent can be delivered to the same
     * home instance.
     */
    private NavigationActivity home;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void importsTwoEventsAsAgendasOneRenamedAsATeam() throws Exception {
        ReviewMeetingsActivity review = importFromHome("Design review", "Retro");

        // Design review, a one-on-one with Bob, becomes the team agenda "Design crew".
        clickRow(review, "Design review");
        Intent opened = AndroidHost.nextStarted(1000);
        // The details screen runs as a for-result child. Its result code and intent are handed
        // back to review by hand through receiveResult, which is how review learns the team type
        // and the new name.
        Activity details = AndroidHost.follow(opened, ReviewMeetingDetailsActivity.class, 0);
        details.findViewById(R.id.attendees_list_header_meeting_type_team).performClick();
        ((EditText) details.findViewById(R.id.attendees_list_header_meeting_name_input)).setText("Design crew");
        details.findViewById(R.id.review_meeting_details_activity_confirm_button).performClick();
        shadowOf(review).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        review.findViewById(R.id.review_meetings_activity_create_meetings_button).performClick();
        // Creating the agendas ends by starting NavigationActivity. Delivering that intent to the
        // existing home through callActivityOnNewIntent makes home handle it as a new intent.
        Intent back = AndroidHost.nextStarted(5000);
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, back);
        waitFor(() -> AndroidHost.texts(home).containsAll(List.of("Design crew", "Retro")));
        // Including the agenda that was already there checks that the import added to home's list
        // rather than replacing it.
        assertTrue(AndroidHost.texts(home).containsAll(List.of("Weekly sync", "Design crew", "Retro")));
    }

    @Test
    public void anImportStillInProgressOpensHomeOnce() throws Exception {
        ReviewMeetingsActivity review = importFromHome("Retro");

        // The creation the stand-in makes next (1001) reads as still in progress, one agenda made,
        // on every poll.
        server.load("[{\"type\":\"bulk-channel-creations\",\"id\":\"1000\"}]");
        review.findViewById(R.id.review_meetings_activity_create_meetings_button).performClick();
        // Polls the API for creation 1001 up to 250 times, 20 ms apart, until it answers 200. This
        // ensures the in-progress attributes are loaded only once the server holds the creation
        // the click made.
        for (int i = 0; i < 250 && get("channels/bulk/1001") != 200; i++) AndroidHost.sleep(20);
        server.load("[{\"type\":\"bulk-channel-creations\",\"id\":\"1001\",\"attributes\":{\"progress\":"
                + "{\"status\":\"in-progress\",\"completed\":1,\"total\":1},\"errors\":[],\"successes\":[]}}]");

        // Home is started even though the creation is still in progress.
        assertEquals(NavigationActivity.class.getName(), AndroidHost.nextStarted(5000).getComponent().getClassName());
        // The next poll comes three seconds later.
        assertNull(AndroidHost.nextStarted(4000));
    }

    /** Signed in at home, Ann imports the named events of her Google calendar and reviews them. */
    private ReviewMeetingsActivity importFromHome(String... eventNames) throws Exception {
        // Each call starts a new server and stores it in the field.
        server = SignedInAgenda.start();
        // The calendar data is shared with CalendarEventsActivityTest, so both tests see the same
        // calendars and events.
        server.load(CalendarEventsActivityTest.CALENDARS);
        home = (NavigationActivity) AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);

        // The import button of the create-agenda sheet.
        home.onImportCalendarEventsButtonClicked();
        // Idling the main looper lets the calendar provider dialog fragment be added before it is
        // looked up by its tag.
        shadowOf(home.getMainLooper()).idle();
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CalendarProviderFrag")).getDialog()
                .findViewById(R.id.calendar_provider_fragment_google_button).performClick();
        CalendarEventsActivity events = (CalendarEventsActivity) AndroidHost.follow(AndroidHost.nextStarted(1000), CalendarEventsActivity.class, 0);
        waitFor(() -> AndroidHost.texts(events).contains("Retro"));
        // Each named event is clicked once to select it, and the import then carries every
        // selected event.
        for (String eventName : eventNames) {
            clickRow(events, eventName);
        }
        events.findViewById(R.id.calendar_events_import_button).performClick();
        return (ReviewMeetingsActivity) AndroidHost.follow(AndroidHost.nextStarted(1000), ReviewMeetingsActivity.class, 0);
    }

    /**
     * Returns only the HTTP status of a GET on a team API path. It sends a vnd header and the JWT
     * token the app holds, so it works as a presence check that gives 200 once the resource
     * exists.
     */
    private static int get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.team_api_url) + path).openConnection();
        c.setRequestProperty("vnd", "1");
        c.setRequestProperty("Authorization", "Bearer " + ((HostedGoodTalkApplication) RuntimeEnvironment.getApplication()).getJwtTokenManager().getToken());
        return c.getResponseCode();
    }
}
