/*
 * Fills the header row of the attendees list with the event title and start time, an editable
 * meeting name, a one-on-one/team choice and an error label. bind takes the adapter listener,
 * event, type, alias and selected attendees, writes them into the views, then attaches fresh
 * listeners. Edits to the name and changes to the radio choice flow back out through that
 * listener. The stored listener and selected list are read later by the name callbacks and the
 * one-on-one view, so bind must run before any of them.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import java.util.Date;
import java.util.List;

public class AttendeesHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by each bind; receives name changes, type choices and keyboard-hide requests from this
     * row.
     */
    private AttendeesAdapter.AttendeesAdapterListener attendeesAdapterListener;
    /**
     * Only its size is read, to decide whether the one-on-one error label shows.
     */
    private List<AttendeeRealm> selectedAttendees;
    /**
     * Kept so the next bind can detach it; each bind removes the stored watcher and then adds a
     * new one.
     */
    private TextWatcher meetingNameTextWatcher;

    @BindView(R.id.attendees_list_header_meeting_title)
    SoapBoxTextView meetingTitle;
    @BindView(R.id.attendees_list_header_meeting_time)
    SoapBoxTextView meetingTimeLabel;
    @BindView(R.id.attendees_list_header_meeting_name_input)
    SoapBoxEditText meetingNameInput;
    @BindView(R.id.attendees_list_header_meeting_name_field_container)
    LinearLayout meetingNameInputContainer;
    @BindView(R.id.attendees_list_header_error_label)
    SoapBoxTextView errorMessage;
    @BindView(R.id.attendees_list_header_meeting_type_options_group)
    RadioGroup meetingTypesRadioGroup;

    public AttendeesHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; those fields stay null until this runs.
        ButterKnife.bind(this, itemView);
    }

    public void bind(AttendeesAdapter.AttendeesAdapterListener listener,
                     CalendarEventRealm calendarEvent, String meetingType, String alias,
                     List<AttendeeRealm> selectedAttendees) {
        this.attendeesAdapterListener = listener;
        this.selectedAttendees = selectedAttendees;
        meetingTitle.setText(calendarEvent.getName());
        // The previous text watcher is removed before the alias is written, so this initial
        // text is not reported as a change.
        if (meetingNameTextWatcher != null) {
            meetingNameInput.removeTextChangedListener(meetingNameTextWatcher);
        }
        setMeetingNameInput(alias);
        // Runs after the alias is written, so the new watcher only sees later edits.
        setupMeetingNameInputView();
        setStartDate(calendarEvent.getStart());

        // A type other than these two strings leaves visibility and the radio check as the
        // recycled view last had them.
        if (meetingType.equals("one-on-one")) {
            showOneOnOneMeetingView();
            setMeetingTypeOption(R.id.attendees_list_header_meeting_type_one_on_one);
        } else if (meetingType.equals("group")) {
            showTeamMeetingView();
            setMeetingTypeOption(R.id.attendees_list_header_meeting_type_team);
        }

        meetingTypesRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Reads the group's checked id rather than the callback argument; any id other than
            // the one-on-one button, including no selection, is reported as "group".
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            listener.onMeetingTypeOptionSelected(
                    checkedRadioButtonId == R.id.attendees_list_header_meeting_type_one_on_one ?
                            "one-on-one" : "group"
            );
        });
    }

    private void setupMeetingNameInputView() {
        // The Done action trims the text and writes it back; the watcher is attached by then, so
        // the listener receives the trimmed name. Other actions return false and keep the default
        // handling.
        meetingNameInput.setOnEditorActionListener((v, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                setMeetingNameInput(meetingNameInput.getText().toString().trim());
                attendeesAdapterListener.hideKeyboard();
                meetingNameInput.clearFocus();
                return true;
            }
            return false;
        });

        meetingNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires on every keystroke and on each setText made while attached, always passing
                // the full current text.
                attendeesAdapterListener.onMeetingNameInputTextChanged(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        meetingNameInput.addTextChangedListener(meetingNameTextWatcher);
    }

    private void setMeetingNameInput(String meetingName) {
        meetingNameInput.setText(meetingName);
        // Puts the caret after the last character, for example at position 6 after "Weekly".
        meetingNameInput.setSelection(meetingNameInput.length());
    }

    /**
     * The id must belong to a RadioButton inside itemView, or the cast fails.
     */
    private void setMeetingTypeOption(int meetingTeamRadioButton) {
        ((RadioButton) itemView.findViewById(meetingTeamRadioButton)).setChecked(true);
    }

    private void showOneOnOneMeetingView() {
        meetingTitle.setVisibility(View.VISIBLE);
        meetingNameInputContainer.setVisibility(View.GONE);
        // The error shows only when more than two attendees are selected: with 2 it is hidden,
        // with 3 it is visible.
        errorMessage.setVisibility(selectedAttendees.size() <= 2 ? View.GONE : View.VISIBLE);
    }

    private void showTeamMeetingView() {
        meetingTitle.setVisibility(View.GONE);
        meetingNameInputContainer.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.GONE);
    }

    private void setStartDate(String calendarEventStartDate) {
        // With an empty or null start, the label keeps whatever text it already had.
        if (!TextUtils.isEmpty(calendarEventStartDate)) {
            // Parses the stored start, then formats it twice: short month with day, and 12-hour
            // time with AM/PM. The format string joins both parts and the result is upper-cased.
            Date date = DateFormatHelper.getDate("yyyy-MM-dd HH:mm:ss", calendarEventStartDate);
            String eventDate = DateFormatHelper.getString("MMM d", date);
            String eventTime = DateFormatHelper.getString("h:mm a", date);
            meetingTimeLabel.setText(itemView.getContext()
                    .getString(R.string.attendees_list_header_event_start_date_format, eventDate, eventTime).toUpperCase());
        }
    }

}
