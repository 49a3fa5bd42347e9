/*
 * Operations the presenter calls on the review-meeting-details screen: setting up the toolbar and
 * list, pushing user and meeting data, toggling the confirm button, going back, hiding the
 * keyboard and returning the result.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.MeetingEvent;
import com.calriro.goodtalk_android.ui.navigation.ReviewMeetingDetailsParameters;

public interface ReviewMeetingDetailsMvpView extends MvpView {
    void setupToolbar();

    void onBackPressed();

    void setBackgroundColor(String backgroundColor);

    void setAvatar(String avatar);

    void enableConfirmButton();

    void disableConfirmButton();

    void setupAttendeesListView();

    void setAuthenticatedUser(UserRealm currentUser);

    void setMeetingData(MeetingEvent meetingEvent);

    void setMeetingType(String type);

    /**
     * Ends the screen, handing the given parameters back to the caller.
     */
    void finishActivity(ReviewMeetingDetailsParameters parameters);

    void hideKeyboard();
}
