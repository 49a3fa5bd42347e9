/*
 * Holds the state of the review-meeting-details screen and drives its view. The constructor copies
 * the name, type, avatar, color, event id and preselected attendees from the launch parameters.
 * onCreate sets up the view, loads the event and attendees from the repository, and pushes them as
 * one MeetingEvent. Later callbacks update the stored type, avatar or color and echo the change to
 * the view, while refreshConfirmButtonState applies the confirm rule. The repository instance
 * obtained here is destroyed in onDestroy.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.AttendeeRealm;
import com.calriro.goodtalk_android.data.local.realm.CalendarEventRealm;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;

import java.util.ArrayList;
import java.util.List;

public class ReviewMeetingDetailsPresenter extends BasePresenter<ReviewMeetingDetailsMvpView> {
    private static final String TAG = "ReviewMeetingDetailsPre";
    private AuthenticatedUserManager authenticatedUserManager;
    private CalendarSyncRepository repository;
    private String meetingName;
    /**
     * Starts from the parameters and is replaced on each type selection; refreshConfirmButtonState
     * reads it.
     */
    private String meetingType;
    private String avatar;
    private String backgroundColor;
    /**
     * Converted to a String array when querying the repository for attendees.
     */
    private ArrayList<String> preSelectedAttendees;
    private String calendarEventId;


    public ReviewMeetingDetailsPresenter(ReviewMeetingDetailsMvpView mvpView,
                                         AuthenticatedUserManager authenticatedUserManager,
                                         DataManager dataManager,
                                         ReviewMeetingDetailsParameters parameters) {
        attachView(mvpView);
        this.authenticatedUserManager = authenticatedUserManager;
        // Shared instance built from the data manager; onDestroy releases it.
        this.repository = CalendarSyncRepository.getInstance(dataManager);
        this.calendarEventId = parameters.getCalendarEventId();
        this.meetingName = parameters.getMeetingName();
        this.meetingType = parameters.getMeetingType();
        this.avatar = parameters.getAvatar();
        this.backgroundColor = parameters.getBackgroundColor();
        this.preSelectedAttendees = parameters.getSelectedAttendees();
    }

    public void onCreate() {
        // Order matters: the list view must exist before the user and meeting data are sent to it.
        getMvpView(ReviewMeetingDetailsMvpView::setupToolbar);

        getMvpView(ReviewMeetingDetailsMvpView::setupAttendeesListView);

        getMvpView(v -> v.setAuthenticatedUser(this.authenticatedUserManager.getCurrentUser()));

        CalendarEventRealm calendarEvent = getCalendarEvent();
        // Looks up the preselected values in the repository to get the attendee objects for the
        // meeting.
        List<AttendeeRealm> selectedAttendees = repository.filterListOfAttendeesFromRealm(preSelectedAttendees.toArray(new String[0]));
        MeetingEvent meetingEvent = new MeetingEvent(
                this.meetingName,
                this.avatar,
                this.backgroundColor,
                this.meetingType,
                calendarEvent,
                selectedAttendees);
        // The whole starting state reaches the list in a single call.
        getMvpView(v -> v.setMeetingData(meetingEvent));

        TrackingManager.getInstance().trackReviewMeetingDetailsViewed();
    }

    private CalendarEventRealm getCalendarEvent() {
        return repository.getCalendarEventByIdFromRealm(this.calendarEventId);
    }

    public void onOptionsItemSelected(int id) {
        switch (id) {
            case android.R.id.home:
                getMvpView(ReviewMeetingDetailsMvpView::onBackPressed);
                break;
            default:
                break;
        }
    }

    /**
     * Disabled when the name is empty, or when the type is one-on-one and the count is not exactly
     * two. For example, one-on-one with 3 selected is disabled, while group with 3 selected and
     * the name "Planning" is enabled.
     */
    public void refreshConfirmButtonState(int selectedAttendeesSize, String meetingNameInputText) {
        if (meetingNameInputText.isEmpty() ||
                (meetingType.equals("one-on-one") && selectedAttendeesSize != 2)) {
            getMvpView(ReviewMeetingDetailsMvpView::disableConfirmButton);
            return;
        }

        getMvpView(ReviewMeetingDetailsMvpView::enableConfirmButton);
    }

    public void onClickSelectMeetingAvatar(String avatar) {
        this.avatar = avatar;
        getMvpView(mvpView -> mvpView.setAvatar(avatar));
    }

    public void onClickSelectThemeColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        getMvpView(mvpView -> mvpView.setBackgroundColor(backgroundColor));
    }

    public void onMeetingTypeOptionSelected(String type) {
        // Stored so that later confirm-button checks use the new type.
        meetingType = type;
        getMvpView(mvpView -> mvpView.setMeetingType(type));
    }

    public void onConfirmButtonClicked(MeetingEvent meetingEvent) {
        ReviewMeetingDetailsParameters parameters = new ReviewMeetingDetailsParameters(meetingEvent);
        // Parameters built from the final MeetingEvent become the activity's result.
        getMvpView(v -> v.finishActivity(parameters));
    }

    @Override
    public void onDestroy() {
        // Releases the repository instance before the base teardown runs.
        CalendarSyncRepository.destroyInstance();
        super.onDestroy();
    }
}
