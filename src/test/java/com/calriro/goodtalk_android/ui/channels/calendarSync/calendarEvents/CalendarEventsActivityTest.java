/*
 * Schedules agenda 3 from a calendar event through three screens. The test taps the agenda's
 * next-meeting label, chooses the Google provider and opens the events screen. There it switches
 * to the non-primary calendar in the selection screen and syncs the "Planning" event. Each result
 * is passed back by hand with receiveResult, using the intent that started the screen. clickRow
 * and shows search the view tree for a list row whose text matches exactly.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider.CalendarProviderFragment;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.CalendarSelectionActivity;
import com.calriro.goodtalk_android.ui.main.MainActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class CalendarEventsActivityTest {

    /**
     * Ann has let the team read her Google calendars: "Work" (primary) with "Design review" (with
     * Bob) and "Retro", and "Team" with "Planning".
     */
    public static final String CALENDARS = ("["
            + "{'type':'users','id':'2','attributes':{'name':'Ann','email':'ann@acme.test','accepted-terms':true},"
            + "'relationships':{'soapbox':{'data':{'type':'soapbox','id':'1'}},'socials':{'data':[{'type':'socials','id':'20'}]}}},"
            + "{'type':'socials','id':'20','attributes':{'provider-id':1,'provider-user-id':'ann'}},"
            + "{'type':'calendars','id':'30','attributes':{'name':'Work','is-primary':true,'provider':'google'}},"
            + "{'type':'calendars','id':'31','attributes':{'name':'Team','is-primary':false,'provider':'google'}},"
            + "{'type':'attendees','id':'bob@acme.test','attributes':{'name':'Bob','email':'bob@acme.test'}},"
            + "{'type':'events','id':'40','attributes':{'uid':'ev40','name':'Design review','description':'','start':'2026-12-22 09:00:00'},"
            + "'relationships':{'calendar':{'data':{'type':'calendars','id':'30'}},'attendees':{'data':[{'type':'attendees','id':'bob@acme.test'}]}}},"
            + "{'type':'events','id':'42','attributes':{'uid':'ev42','name':'Retro','description':'','start':'2026-12-22 15:00:00'},"
            + "'relationships':{'calendar':{'data':{'type':'calendars','id':'30'}},'attendees':{'data':[]}}},"
            + "{'type':'events','id':'41','attributes':{'uid':'ev41','name':'Planning','description':'','start':'2026-12-23 09:00:00'},"
            + "'relationships':{'calendar':{'data':{'type':'calendars','id':'31'}},'attendees':{'data':[]}}}"
            + "]").replace('\'', '"');

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void schedulesTheAgendaByAnEventOfAnotherCalendar() throws Exception {
        // start() has already launched once, so after the calendar data replaces user 2 the app is
        // launched again to pick up her linked account.
        server = SignedInAgenda.start();
        server.load(CALENDARS);
        AndroidHost.launch(MainActivity.class, NavigationActivity.class, 5000);
        ChannelsActivity agenda = (ChannelsActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                ChannelsActivity.class).putExtras(new ChannelsParameters().setChannelId(3).createBundle()), ChannelsActivity.class, 0);
        waitFor(() -> AndroidHost.texts(agenda).contains("Hiring plan"));
        TextView nextMeeting = agenda.findViewById(R.id.channels_activity_next_meeting_label);
        // Kept so the test can later check that the label changed.
        String unscheduled = nextMeeting.getText().toString();

        nextMeeting.performClick();
        // Idling lets the provider dialog fragment be committed before it is looked up by tag.
        shadowOf(agenda.getMainLooper()).idle();
        DialogFragment provider = (DialogFragment) agenda.getSupportFragmentManager().findFragmentByTag(CalendarProviderFragment.TAG);
        provider.getDialog().findViewById(R.id.calendar_provider_fragment_google_button).performClick();
        // The Google button must start the events screen for a result, and its request code is
        // fixed at 1021.
        ShadowActivity.IntentForResult opened = shadowOf(agenda).getNextStartedActivityForResult();
        assertEquals(1021, opened.requestCode);
        CalendarEventsActivity events = (CalendarEventsActivity) AndroidHost.follow(opened.intent, CalendarEventsActivity.class, 0);
        // The primary "Work" calendar loads first, so its "Design review" event is shown.
        waitFor(() -> AndroidHost.texts(events).contains("Design review"));

        // Another calendar: its events replace the primary one's.
        events.selectedCalendar.performClick();
        ShadowActivity.IntentForResult started = shadowOf(events).getNextStartedActivityForResult();
        Activity selection = AndroidHost.follow(started.intent, CalendarSelectionActivity.class, 0);
        waitFor(() -> AndroidHost.texts(selection).contains("Team"));
        clickRow(selection, "Team");
        // Back ends the selection screen. Its result code and intent are then handed to the events
        // screen under the intent that started it.
        selection.onBackPressed();
        shadowOf(events).receiveResult(started.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        waitFor(() -> AndroidHost.texts(events).contains("Planning"));
        // The "Team" calendar's events replace the primary list, so "Design review" must no longer
        // show.
        assertFalse(AndroidHost.texts(events).contains("Design review"));

        clickRow(events, "Planning");
        events.syncEventButton.performClick();
        // The sync button finishes the events screen, and only then is its result read and
        // delivered to the agenda.
        waitFor(() -> events.isFinishing());
        shadowOf(agenda).receiveResult(opened.intent, shadowOf(events).getResultCode(), shadowOf(events).getResultIntent());
        // Any change from the unscheduled text counts as scheduled, because the test does not pin
        // the label's new wording.
        waitFor(() -> !unscheduled.contentEquals(nextMeeting.getText()));
        assertFalse(unscheduled.contentEquals(nextMeeting.getText()));
    }

    /** Taps the list row that shows the text. */
    public static void clickRow(Activity activity, String text) {
        // An AssertionError is thrown when no row matches, or when the matching row's performClick
        // returns false.
        if (!clickRow(activity.getWindow().getDecorView(), text)) throw new AssertionError("No row " + text);
    }

    /**
     * Searches depth first and considers only direct children of a RecyclerView as rows. The first
     * row whose subtree shows the text ends the search, and performClick's result is returned
     * whether or not a listener handled the click.
     */
    private static boolean clickRow(View view, String text) {
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The check is on the parent, so a matching TextView outside any RecyclerView is never
            // clicked.
            if (view instanceof RecyclerView && shows(child, text)) return child.performClick();
            if (clickRow(child, text)) return true;
        }
        return false;
    }

    /**
     * True when this view, or any view under it, is a TextView whose whole text equals the given
     * text. Buttons count, since they are TextViews.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
