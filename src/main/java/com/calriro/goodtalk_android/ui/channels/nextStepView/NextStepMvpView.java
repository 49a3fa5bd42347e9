/*
 * Declares every call a presenter can make on the next-step screen: filling the header, title,
 * state, due date and assignee, enabling or disabling those controls, switching shown and empty
 * containers, swapping the title label for an input, reporting errors and opening the calendar or
 * assignee screens.
 */
package com.calriro.goodtalk_android.ui.channels.nextStepView;

import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.AssignMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarParameters;

public interface NextStepMvpView extends MvpView {

    void setupToolbar();

    /**
     * Takes avatar text with a color array, while the one-on-one variant below takes only an image
     * URL.
     */
    void showTeamAvatar(String avatarText, int[] avatarColors);

    void hideTeamAvatar();

    void showOneOnOneAvatar(String imageUrl);

    void hideOneOnOneAvatar();

    void setChannelTitle(String channelTitle);

    void setAuthorName(String authorName);

    void setNextStepTimestamp(String timestamp);

    void setNextStepTitle(String nextStepTitle);

    void setNextStepState(boolean state);

    void disableNextStepTitle();

    void disableNextStepCheckBox();

    void hideNextStepOptionsMenu();

    void disableDueDateContainer();

    void enableDueDateContainer();

    void disableAssigneeContainer();

    void enableAssigneeContainer();

    void showLoading();

    void hideLoading();

    /**
     * The given result code is what the screen reports to its caller when it closes.
     */
    void finishActivity(int resultCode);

    /**
     * Each container has separate show and hide calls, so a presenter must pair them to keep the
     * detail and empty views from both showing.
     */
    void hideAssigneeDetailViewContainer();

    void hideDueDateViewContainer();

    void showDueDateViewContainer();

    void showAssigneeDetailViewContainer();

    void hideEmptyDueDateViewContainer();

    void showEmptyDueDateViewContainer();

    void setDueDate(String dueDate);

    void setAssigneeName(String nextStepAssigneeName);

    void hideKeyboard();

    void showEmptyAssigneeContainer();

    void hideEmptyAssigneeContainer();

    void onEditNextStep();

    void setupNextStepInputTitle();

    void setNextStepOptionsMenu(int nextStepMenuLink);

    void setToolBarState(int flags);

    void onGetNextStepError();

    void onUpdateNextStepStateError();

    void onBackPressed();

    void invalidateOptionsMenu();

    void showError(int nextStepErrorMessage);

    void showNextStepInputView();

    void setNextStepInputTitle(String title);

    /**
     * Receives the count of characters still allowed, not the count already typed.
     */
    void setCharacterRemainingLabel(int remainingCharacterCount);

    void showUpgradeFragment(int featureUpsell);

    void setAssigneeAvatar(String avatarUrl);

    /**
     * The request code travels with the calendar parameters so the returned result can be matched
     * to this request.
     */
    void navigateToCalendarActivity(CalendarParameters calendarParameters, int requestCode);

    void showNextStepLabelTitle();

    void onCharacterLimitExceededError();

    void onDeleteNextStepError();

    void setOptionsDialogAsCancelable();

    void navigateToAssigneeActivity(AssignMembersParameters assignMembersParameters);
}
