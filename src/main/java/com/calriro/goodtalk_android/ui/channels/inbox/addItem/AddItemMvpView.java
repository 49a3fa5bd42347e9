/*
 * Contract the add-item presenter uses to drive its screen: setup calls for the toolbar, input and
 * suggestion list, text and label updates, the loader, error messages, and two finish variants for
 * returning with or without ids.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface AddItemMvpView extends MvpView {
    /**
     * In the activity the ids are attached only when result is RESULT_OK.
     */
    void finish(int result, int channelId, int itemId);

    void finish(int result);

    void setToolBarState(int toolBarState);

    void setupToolbar(int stringResource);

    void setupItemInputField(int stringResourceId);

    void setupSuggestedItemsList();

    void updateSuggestedItems(List<PromptingQuestionsRealm> items);

    void setItemInputField(String channelName);

    void setCharactersRemainingLabel(int remainingCharacterLimit);

    void onUpdateItemError();

    void onCreateItemError();

    void onUpdateChannelError();

    void invalidateOptionsMenu();

    void onConfirmButtonClicked();

    void hideKeyboard();

    void showLoading();

    void hideLoading();

    void onCharacterLimitExceededError(int resId);
}
