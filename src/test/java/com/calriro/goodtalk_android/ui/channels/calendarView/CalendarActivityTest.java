/*
 * Opens next step 5 for a paid team and taps its due-date row. The calendar screen started by that
 * tap is built by hand, and Apply is tapped without picking a day. The result is handed back, and
 * the next-step screen must then show the calendar's current date, formatted as the test expects.
 */
package com.calriro.goodtalk_android.ui.channels.calendarView;

import static com.calriro.goodtalk_android.ui.channels.SignedInAgenda.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.SignedInAgenda;
import com.calriro.goodtalk_android.ui.channels.assignMembers.AssignMembersActivityTest;
import com.calriro.goodtalk_android.ui.channels.nextStepView.NextStepActivity;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;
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

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedGoodTalkApplication.class)
public class CalendarActivityTest {

    private TeamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theAppliedDateBecomesTheDueDate() throws Exception {
        // The team is loaded on the paid plan before the next-step screen opens.
        server = SignedInAgenda.start().load(AssignMembersActivityTest.PAID);
        NextStepActivity nextStep = (NextStepActivity) AndroidHost.follow(new Intent(RuntimeEnvironment.getApplication(),
                NextStepActivity.class).putExtras(new NextStepParameters(5, 3).createBundle()), NextStepActivity.class, 0);
        waitFor(() -> AndroidHost.texts(nextStep).contains("Send figures"));
        View dueDate = nextStep.findViewById(R.id.next_step_activity_due_date_container);
        dueDate.performClick();
        // The calendar screen is only recorded as started, so it is built and set up from the
        // recorded intent.
        Intent started = AndroidHost.nextStarted(5000);
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();

        // No due date yet: the calendar opens on its today, which Apply picks.
        String today = new SimpleDateFormat("MMMM dd, yyyy").format(new Date(((CalendarView) activity.findViewById(R.id.calendar_activity_calendar_view)).getDate()));
        activity.findViewById(R.id.calendar_activity_apply_button).performClick();
        shadowOf(nextStep).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The test waits for the due-date row to be enabled before it reads the result.
        waitFor(dueDate::isEnabled);

        // The due-date display must be visible once a date is set.
        assertEquals(View.VISIBLE, nextStep.findViewById(R.id.next_step_activity_due_date_view_container).getVisibility());
        assertEquals(today, ((TextView) nextStep.findViewById(R.id.next_step_activity_due_date)).getText().toString());
    }
}
