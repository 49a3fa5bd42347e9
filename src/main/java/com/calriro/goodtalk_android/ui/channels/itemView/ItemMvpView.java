/*
 * Lists the operations an item screen exposes to the logic driving it, building on MvpView. They
 * cover title viewing and editing, team or one-on-one avatars, feedback-loop progress, the summary
 * edit flow, the next-steps list, comments and leaving the screen. Most of them come in show/hide
 * or enable/disable pairs that toggle one area of the screen. Callers send plain values, ids,
 * indexes and NextStepRealm objects, so the view holds no data logic.
 */
package com.calriro.goodtalk_android.ui.channels.itemView;

import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;

import java.util.List;

public interface ItemMvpView extends MvpView {
    void onBackPressed();

    void setupToolbar();
    void setItemTitle(String title);
    void showTeamAvatar(String teamName, int[] backgroundImages);
    void showOneOnOneAvatar(String federatedImage);
    void hideTeamAvatar();
    void hideOneOnOneAvatar();
    void setItemOptionsMenu(int itemId, boolean isEditable);
    void setOptionsDialogAsCancelable();
    void hideOptionsMenu();
    void invalidateOptionsMenu();
    /**
     * showItemInputView and showItemLabelTitle switch the title between its editable and read-only
     * forms.
     */
    void showItemInputView();
    void showItemLabelTitle();

    void setItemInputTitle(String title);

    void setupItemInputTitle();
    void onEditItemTitle();
    void disableItemTitle();
    void setChannelTitle(String title);
    void setAuthorName(String name);
    void setItemTimestamp(String timestamp);
    void setFeedbackLoopLabel(String feedbackLoopLabel, int elapsed, int total);
    void setFeedbackLoopState(String feedbackLoopState, int elapsed, int total);
    void enableFeedbackLoop();
    void disableFeedbackLoop();
    void playFeedbackAnimation();
    void animateProgressBar(float from, float to);
    /**
     * Receives the summary text to display, while hideSummaryContainer removes the area.
     */
    void showSummaryContainer(String summary);
    void hideSummaryContainer();
    void showSummaryLabelView();
    void showSummaryInputView();
    void setupSummaryInput();
    void enableSaveEditSummaryButton();
    void disableSaveEditSummaryButton();
    void enableCancelEditSummaryButton();
    void disableCancelEditSummaryButton();
    void disableSummaryInput();
    void hideAddSummaryButton();
    void showAddSummaryButton();
    void hideAddNextStepsButton();
    void showAddNextStepsButton();
    void setToolBarState(int verticalOffset);
    void showSkeletonView();
    void hideSkeletonView();
    void hideItemHeaderInformationView();
    void showItemHeaderInformationView();
    void showNextStepsView();
    void enableNextStepsRecyclerView();
    void disableNextStepsRecyclerView();
    void hideNextStepsView();
    void setupNextStepsListView();
    /**
     * These comment updates, along with addCommentFromPusher, name the affected comment only by
     * its position index.
     */
    void deleteCommentFromPusher(int index);
    void updateCommentFromPusher(int index);
    void setCharactersRemainingLabel(int charactersRemaining);
    void setupCommentsInputTextWatcher();
    void disableSendCommentsButton();
    void enableSendCommentsButton();
    void hideKeyboard();
    void addCommentFromPusher(int index);
    void setupCommentsFragment(int commentsID);
    /**
     * Receives the comments id, the next step and its list index together, so the menu can act on
     * that entry.
     */
    void setNextStepOptionsMenu(int commentsId, NextStepRealm nextStep, int index);
    void finishActivity(int resultCode);
    void setNextStepsList(List<NextStepRealm> nextStepRealms);
    void setNextStepsListState(boolean changingSummary);
    void updateNextStep(NextStepRealm nextStep);
    void showErrorSnackbar(int message);
    /**
     * Receives the removed next step and the index it held, for use after a failed delete.
     */
    void onDeleteNextStepError(NextStepRealm deletedNextStep, int index);
    void deleteNextStep(int index);
    void onAddNextStepError(String message);
    /**
     * Overload that also passes the earlier id alongside the updated next step.
     */
    void updateNextStep(NextStepRealm nextStep, String oldId);
    void addNextStep(NextStepRealm nextStepRealm);

    void setupFeedbackLoop();
    /**
     * The request code travels with the navigation call; finishActivity sends a result code when
     * the screen closes.
     */
    void navigateToNextStepActivity(NextStepParameters nextStepParameters, int requestCode);
}
