/*
 * Defines the view operations the presenter calls on the create-meeting screen, covering the
 * pager, toolbar, buttons, search view, member count and the created page.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting;

import com.calriro.goodtalk_android.ui.base.MvpView;

public interface CreateMeetingMvpView extends MvpView {

    void setupSearchView();

    void setupViewPager();

    /**
     * Each of these methods fills the pager with a different page order, which the later
     * index-based calls depend on.
     */
    void addFragmentsForOneOnOne(String teamName);

    void addFragmentsForTeam(String teamName);

    void addOnPageChangeListener();

    void animateMeetingColor(int drawable, int x, int y);

    void enableShowNextPageButton();

    void disableShowNextPageButton();

    void setupToolbar(int titleId);

    void setupToolbar(String title);

    void setToolbarTitle(int position);

    void showInviteMembersToolbarView();

    void hideInviteMembersToolbarView();

    void hideShowNextPageButton();

    void showShowNextPageButton();

    void initMembersCount();

    void clearInviteMembersList();

    /**
     * These methods fill the final page from the other pages' state, so they are valid only after
     * the pager has been filled.
     */
    void setupMeetingCreatedPageForTeam();

    void setupMeetingCreatedPageForOneOnOne(String teamName);

    void enableGoToMeetingButton();

    void disableGoToMeetingButton();

    void setGoToMeetingViewStartAnimation();

    void setGoToMeetingViewRevertAnimation();

    void hideActionBarCloseButton();

    void finishActivityWithResultOk(int channelId);

    void incrementViewPager();

    void setupChannelSettingsForOneOnOne(String name);

    void setSelectedUsers();

    void showSearchView();

    void hideSearchView();

    void animateMeetingCreatedSparkles();
}
