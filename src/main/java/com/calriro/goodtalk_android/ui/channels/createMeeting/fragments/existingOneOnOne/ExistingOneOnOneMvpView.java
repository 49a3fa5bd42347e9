/*
 * Lists the display operations ExistingOneOnOnePresenter drives. The setup calls fill the fixed
 * text and avatar once, while the show and hide pairs toggle the loader and the go-to-meeting
 * button during an unarchive request.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface ExistingOneOnOneMvpView extends MvpView {

    void setupUserName(String userName);

    void setupUserEmail(String userEmail);

    void setupAvatar(String avatarUrl);

    void setupArchivedMeetingSubTitle();

    void setupExistingMeetingSubTitle();

    void setupTitle(String userName);

    void showLoader();

    void hideLoader();

    void showGoToMeetingButton();

    void hideGoToMeetingButton();
}
