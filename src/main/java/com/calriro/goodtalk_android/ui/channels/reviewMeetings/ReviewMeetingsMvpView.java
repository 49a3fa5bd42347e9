/*
 * Lists the calls a presenter can make on the review meetings screen: setup, showing and updating
 * the meeting list, loading and button state, errors and navigation.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetings;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.NavigationParameters;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;

import java.util.List;

public interface ReviewMeetingsMvpView extends MvpView {

    void setupToolbar();
    void setupCalendarEventsListView();
    void setMeetingEventsList(List<MeetingEvent> meetingEvents);
    void navigateToReviewMeetingDetailsActivity(ReviewMeetingDetailsParameters parameters);
    void showError(int messageId);
    void showLoading();
    void hideLoading();
    void enableCreateMeetingsButton();
    void disableCreateMeetingsButton();
    void updateMeetingEvent(MeetingEvent meetingEvent);
    void navigateToNavigationActivity(NavigationParameters navigationParameters);
    /**
     * Back handling is split in two: onBackPressed hands the press to the presenter, and
     * superOnBackPressed performs the default back action when the presenter asks for it.
     */
    void onBackPressed();
    void superOnBackPressed();
}
