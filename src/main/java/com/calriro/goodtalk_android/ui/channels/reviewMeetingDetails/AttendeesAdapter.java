/*
 * Backs a meeting review screen as one RecyclerView list: a header row, one row per calendar
 * attendee, then a footer row. setMeetingData stores the MeetingEvent, rebuilds the flat row list
 * from its calendar event's attendees and redraws. onBindViewHolder then feeds each holder from
 * that shared MeetingEvent, which also holds the selection, meeting type, alias, avatar and
 * background color that the setters change. setAuthenticatedUser must run before attendee rows are
 * bound, and before setMeetingData if the signed-in user is to be moved to the top.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;

import java.util.ArrayList;
import java.util.List;

public class AttendeesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = AttendeesAdapter.class.getSimpleName();
    private AttendeesAdapterListener attendeesAdapterListener;

    /**
     * Flat row list in display order. generateAttendeesBaseListObjects replaces it as a whole
     * rather than editing it.
     */
    private List<AttendeesBaseListObject> attendeesBaseListObjects;
    private UserRealm authenticatedUser;
    private MeetingEvent meetingEvent;

    public AttendeesAdapter(@NonNull AttendeesAdapterListener attendeesAdapterListener) {
        this.attendeesAdapterListener = attendeesAdapterListener;
        this.attendeesBaseListObjects = new ArrayList<>();
    }

    /**
     * A row's type constant doubles as its view type, so onCreateViewHolder can switch on it
     * directly.
     */
    @Override
    public int getItemViewType(int position) {
        return getListObject(position).getType();
    }

    public AttendeesBaseListObject getListObject(int position) {
        return attendeesBaseListObjects.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than the three type constants throws.
        switch (viewType) {
            case AttendeesBaseListObject.TYPE_ATTENDEE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_invite_members_list_item, parent, false);
                return new AttendeeViewHolder(view);
            }
            case AttendeesBaseListObject.TYPE_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.attendees_list_header, parent, false);
                return new AttendeesHeaderViewHolder(view);
            }
            case AttendeesBaseListObject.TYPE_FOOTER:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.attendees_list_footer, parent, false);
                return new AttendeesFooterViewHolder(view);
            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttendeesBaseListObject attendeesBaseListObject = getListObject(position);
        // Dispatches by holder class. The cast to AttendeesListObject holds because only attendee
        // rows create an AttendeeViewHolder. For one-on-one meetings the header gets the calendar
        // event's name as its title; for other meeting types it gets the alias.
        if (holder instanceof AttendeeViewHolder) {
            ((AttendeeViewHolder) holder)
                    .bind(attendeesAdapterListener,
                            (AttendeesListObject) attendeesBaseListObject,
                            meetingEvent.getSelectedAttendees(),
                            authenticatedUser.getEmail());
        } else if (holder instanceof AttendeesHeaderViewHolder) {
            ((AttendeesHeaderViewHolder) holder)
                    .bind(attendeesAdapterListener,
                            meetingEvent.getCalendarEvent(),
                            meetingEvent.getMeetingType(),
                            meetingEvent.getMeetingType().equals("one-on-one") ? meetingEvent.getCalendarEvent().getName() : meetingEvent.getAlias(),
                            meetingEvent.getSelectedAttendees());

        } else if (holder instanceof AttendeesFooterViewHolder) {
            ((AttendeesFooterViewHolder) holder).bind(attendeesAdapterListener,
                    meetingEvent.getAvatar(),
                    meetingEvent.getBackgroundColor(),
                    meetingEvent.getMeetingType());
        }
    }

    @Override
    public int getItemCount() {
        return attendeesBaseListObjects.size();
    }

    public void setAuthenticatedUser(UserRealm user){
        this.authenticatedUser = user;
    }

    public void setMeetingData(MeetingEvent meetingEvent) {
        this.meetingEvent = meetingEvent;
        // The rows are rebuilt before notifyDataSetChanged, so the redraw sees the new list.
        generateAttendeesBaseListObjects(meetingEvent.getCalendarEvent().getAttendees());
        notifyDataSetChanged();
    }

    private void generateAttendeesBaseListObjects(List<AttendeeRealm> attendees) {
        // Reorders the list passed in, in place, not a copy.
        sortAuthenticatedAttendee(attendees);
        // The rows are built in a temporary list and swapped in at the end. For example, three
        // attendees give five rows: header at 0, attendees at 1 to 3, footer at 4. Zero attendees
        // still give a header and a footer.
        List<AttendeesBaseListObject> tempListObjects = new ArrayList<>();
        tempListObjects.add(new AttendeesListHeaderObject());
        AttendeesListObject attendeesListObject;
        for (AttendeeRealm attendee : attendees) {
            attendeesListObject = new AttendeesListObject();
            attendeesListObject.setAttendee(attendee);
            tempListObjects.add(attendeesListObject);
        }
        tempListObjects.add(new AttendeesListFooterObject());
        this.attendeesBaseListObjects = tempListObjects;
    }

    // Moves the signed-in user's attendee entry to the top of the list
    private void sortAuthenticatedAttendee(List<AttendeeRealm> attendees) {
        // Builds a probe AttendeeRealm from the user's email, name and email, then finds the match
        // with indexOf, which relies on AttendeeRealm.equals. If no user is set or nothing
        // matches, the order stays as it is. For example, [A, U, B] with U matching becomes [U, A,
        // B].
        if (authenticatedUser != null) {
            AttendeeRealm authenticatedAttendee = new AttendeeRealm(authenticatedUser.getEmail(),
                    authenticatedUser.getName(),
                    authenticatedUser.getEmail());
            int authenticatedUserIndex = attendees.indexOf(authenticatedAttendee);
            if (authenticatedUserIndex < 0) {
                return;
            }
            AttendeeRealm sortedPositionFirst = attendees.get(authenticatedUserIndex);
            attendees.remove(authenticatedUserIndex);
            attendees.add(0, sortedPositionFirst);
        }
    }

    /**
     * Raised by the row holders on user actions, such as attendee taps and the footer's avatar or
     * color picks.
     */
    public interface AttendeesAdapterListener {
        void onMeetingTypeOptionSelected(String meetingType);

        void onClickSelectMeetingAvatar(String avatar);

        void onClickSelectThemeColor(String backgroundColor);

        void onAttendeeClicked(AttendeeRealm attendee);

        void onMeetingNameInputTextChanged(String text);

        void hideKeyboard();
    }

    /**
     * Redraws all rows because the header title and the footer's avatar section both depend on the
     * meeting type. Like the other setters, it works on meetingEvent, so it throws
     * NullPointerException before setMeetingData has been called.
     */
    public void setMeetingType(String newMeetingType) {
        meetingEvent.setMeetingType(newMeetingType);
        notifyDataSetChanged();
    }

    /**
     * No redraw here: the footer already shows the picked avatar or color itself, so only the
     * stored value changes.
     */
    public void setAvatar(String selectedAvatar) {
        meetingEvent.setAvatar(selectedAvatar);
    }

    public void setBackgroundColor(String backgroundColor) {
        meetingEvent.setBackgroundColor(backgroundColor);
    }

    /**
     * Hands the toggle to MeetingEvent.onAddSelectedAttendee, then redraws so the checkboxes and
     * the header see the new selection.
     */
    public void onAttendeeClicked(AttendeeRealm attendee) {
        meetingEvent.onAddSelectedAttendee(attendee);
        notifyDataSetChanged();
    }

    public List<AttendeeRealm> getSelectedAttendees() {
        return meetingEvent.getSelectedAttendees();
    }

    public MeetingEvent getMeetingEvent(){
        return this.meetingEvent;
    }

    public void setAlias(String alias) {
        meetingEvent.setAlias(alias);
    }

    public String getAlias(){
        return this.meetingEvent.getAlias();
    }

    public int getSelectedAttendeesSize() {
        return getSelectedAttendees().size();
    }
}
