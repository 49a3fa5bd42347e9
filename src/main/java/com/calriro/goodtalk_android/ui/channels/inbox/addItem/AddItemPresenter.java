/*
 * Runs the add-item screen in the mode set by the request code in its launch parameters: adding an
 * item to a channel, retitling an existing item, or rewriting the channel description. onCreate
 * sets up the view for that mode, onInputTextChanged keeps the confirmation menu and
 * remaining-character label in step with the text, and onConfirmButtonClicked checks the length
 * limit, shows the loader and starts one repository request. Requests run on the io scheduler and
 * report on the ui scheduler, finishing the view on success or showing an error and hiding the
 * loader on failure. Every subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class AddItemPresenter extends BasePresenter<AddItemMvpView> {
    private static final String TAG = "AddItemPresenter";

    /**
     * Values passed to setToolBarState; the activity inflates the menu for any state other than
     * HIDE_MENU.
     */
    public static final int HIDE_MENU = 1;
    public static final int SHOW_MENU = 0;
    /**
     * Passed to createItem as the third argument for every new item.
     */
    private static final String ITEM_ADDED_LOCATION = "Item Adder";
    /**
     * Maximum trimmed lengths, used for both the remaining-character label and the check that
     * blocks confirmation: 255 for item titles in add and edit mode, 350 for channel descriptions.
     */
    private static final int ITEM_TITLE_CHARACTER_LIMIT = 255;
    private static final int CHANNEL_DESCRIPTION_CHARACTER_LIMIT = 350;

    private ChannelRepository channelRepository;
    private ItemRepository itemRepository;
    private CompositeDisposable disposables;
    private SchedulerProvider schedulerProvider;

    /**
     * Copied once from the parameters; requestCode fixes the mode for the presenter's lifetime,
     * and mItemTitle and channelDescription are the starting texts that count as unchanged.
     */
    Integer channelId;
    private Integer requestCode;
    private Integer mItemId;
    private String mItemTitle;
    private String channelDescription;
    private String channelName;

    public AddItemPresenter(AddItemMvpView view, DataManager dataManager, AddItemParameters parameters,
                            SchedulerProvider schedulerProvider) {
        attachView(view);
        itemRepository = ItemRepository.getInstance(dataManager);
        channelRepository = ChannelRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();

        this.channelId = parameters.getChannelId();
        this.requestCode = parameters.getRequestCode();
        this.mItemId = parameters.getItemId();
        this.mItemTitle = parameters.getItemTitle();
        this.channelDescription = parameters.getChannelDescription();
        this.channelName = parameters.getChannelName();
        this.schedulerProvider = schedulerProvider;
    }

    public void onCreate() {
        // The switch unboxes requestCode, so it must be non-null, and any code other than these
        // three throws IllegalArgumentException.
        switch (requestCode) {
            case ActivityNavigationHelper.ADD_ITEM_REQUEST_CODE: // new item
                getMvpView(view -> view.setupToolbar(R.string.add_a_new_item));
                getMvpView(view -> view.setupItemInputField(R.string.add_a_new_item_hint));
                getMvpView(AddItemMvpView::setupSuggestedItemsList);

                // Only the two item modes fetch suggestions; description mode never sets up the
                // list.
                getSuggestedItems();

                break;

            case ActivityNavigationHelper.EDIT_ITEM_REQUEST_CODE: // edit item
                getMvpView(view -> view.setupToolbar(R.string.edit_item));
                getMvpView(view -> view.setupItemInputField(R.string.add_a_new_item_hint));
                getMvpView(AddItemMvpView::setupSuggestedItemsList);

                getSuggestedItems();

                // Set after setupItemInputField so its watcher fires: the title equals mItemTitle,
                // which hides the menu and fills the remaining count, e.g. 255 - 12 = 243 for a
                // 12-character title.
                getMvpView(view -> view.setItemInputField(mItemTitle));

                break;

            case ActivityNavigationHelper.EDIT_CHANNEL_DESCRIPTION_REQUEST_CODE: // edit channel description
                getMvpView(view -> view.setupToolbar(R.string.edit_channel_description));

                // Shown up front because with a null description the watcher never fires; a
                // non-null description set below fires it and hides the menu again because the
                // text is unchanged.
                getMvpView(view -> view.setToolBarState(SHOW_MENU));

                getMvpView(view -> view.setupItemInputField(R.string.edit_channel_description_hint));

                if (channelDescription != null)
                    getMvpView(view -> view.setItemInputField(channelDescription));

                // Set directly because with no description no text change reports a count; e.g. a
                // 50-character description starts at 350 - 50 = 300.
                getMvpView(view -> {
                    int descriptionLength = channelDescription != null ? channelDescription.length() : 0;

                    view.setCharactersRemainingLabel(CHANNEL_DESCRIPTION_CHARACTER_LIMIT - descriptionLength);
                });

                break;

            default:
                throw new IllegalArgumentException("Unknown request code" + requestCode);
        }
    }

    public void onInputTextChanged(String text) {
        // Empty text can still be confirmed here, since only equality with the original
        // description hides the menu; a null original never matches, so the menu stays shown.
        if (isInEditDescriptionMode()) {
            getMvpView(view -> {
                view.setToolBarState(text.equals(channelDescription) ? HIDE_MENU : SHOW_MENU);
            });
        } else {
            // shows the confirmation menu only for non-empty, changed input
            getMvpView(view -> view.setToolBarState(text.isEmpty() || text.equals(mItemTitle) ? HIDE_MENU : SHOW_MENU));
        }

        getMvpView(AddItemMvpView::invalidateOptionsMenu);

        // Counts the trimmed text against the current mode's limit, e.g. a 260-character title
        // gives 255 - 260 = -5.
        getMvpView(view -> view.setCharactersRemainingLabel((isInEditDescriptionMode()
                ? CHANNEL_DESCRIPTION_CHARACTER_LIMIT : ITEM_TITLE_CHARACTER_LIMIT) - text.length()));
    }

    public void onOptionsItemSelected(int id) {
        switch (id) {
            case android.R.id.home:
                // Result 0 is RESULT_CANCELED, so the activity drops the ids passed here.
                getMvpView(view -> view.finish(0, channelId, -1));

                break;

            case R.id.confirmation:
                // Routed through the view, which reads and trims the input, calls
                // onConfirmButtonClicked(String), then rebuilds the menu.
                getMvpView(AddItemMvpView::onConfirmButtonClicked);

                break;
        }
    }

    public void onConfirmButtonClicked(String text) {
        // The keyboard is hidden even when the length check then rejects the text.
        getMvpView(AddItemMvpView::hideKeyboard);

        // Rejected text returns before showLoading, so no loader appears and confirmation stays
        // enabled for another attempt.
        if (isExceedingMaximumCharacterLimit(text)) {
            return;
        }

        // Show loading indicator
        getMvpView(AddItemMvpView::showLoading);

        // Description mode is checked before item edit mode; any other code reaching here is the
        // add mode, since onCreate accepts only three codes.
        if (isInEditDescriptionMode()) {
            updateChannelDescription(text);
        } else if (isInEditItemMode()) {
            updateItemTitle(text);
        } else {
            createItem(text);
        }
    }

    private boolean isExceedingMaximumCharacterLimit(String text) {
        // Each mode is checked against its own limit and reports its own error string; a length
        // equal to the limit passes, e.g. 255 characters in a title.
        if (isInEditDescriptionMode() && text.length() > CHANNEL_DESCRIPTION_CHARACTER_LIMIT) {
            getMvpView(view -> view.onCharacterLimitExceededError(R.string.channel_description_count_error));
            return true;
        } else if (!isInEditDescriptionMode() && text.length() > ITEM_TITLE_CHARACTER_LIMIT) {
            getMvpView(view -> view.onCharacterLimitExceededError(R.string.channels_view_item_title_count_error));
            return true;
        }
        return false;
    }

    public void createItem(String text) {
        // On success -1, which is RESULT_OK, makes the activity return the channel id and the new
        // item's id; on failure the loader is hidden so confirmation can be used again.
        disposables.add(itemRepository.createItem(channelId, text, ITEM_ADDED_LOCATION)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(ItemRealm created) {
                        Log.d(TAG, "onNext: item with id " + created.getId() + " successfully created");
                        getMvpView(view -> view.finish(-1, channelId, created.getId()));
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "onError: ", error);

                        // update the view to indicate failed item creation
                        getMvpView(AddItemMvpView::onCreateItemError);
                        // hide loading indicator
                        getMvpView(AddItemMvpView::hideLoading);
                    }
                }));
    }

    private void updateItemTitle(String text) {
        // Sends the stored item and channel ids with the new title; success returns both ids to
        // the caller, as createItem does.
        disposables.add(itemRepository.updateItem(mItemId, channelId, text)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ItemRealm>() {
                    @Override
                    public void onSuccess(ItemRealm updated) {
                        Log.d(TAG, "Updated the title of item with itemId: " + updated.getId());
                        // Finish activity after successfully updating item
                        getMvpView(view -> view.finish(-1, channelId, updated.getId()));
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "onError: ", error);

                        // update the view to indicate failed item update
                        getMvpView(AddItemMvpView::onUpdateItemError);
                        // hide loading indicator
                        getMvpView(AddItemMvpView::hideLoading);
                    }
                }));
    }

    private void updateChannelDescription(String description) {
        // The stored channel name is sent unchanged with the new description; success finishes
        // with RESULT_OK but no ids.
        disposables.add(channelRepository.updateChannel(channelId, channelName, description)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channel) {
                        Log.d(TAG, "Updated the description for channel with Id: " + channel.getId());
                        // Finish activity after successfully updating description
                        getMvpView(view -> view.finish(-1));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);

                        getMvpView(AddItemMvpView::onUpdateChannelError);
                        // hide loading indicator
                        getMvpView(AddItemMvpView::hideLoading);
                    }
                }));
    }

    public void getSuggestedItems() {
        // The Observable may emit several lists, and each one replaces the suggestions on screen;
        // an error is only logged, so the list keeps whatever it showed before.
        Observable<List<PromptingQuestionsRealm>> observable = itemRepository
                .getPromptingQuestions(channelId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui());

        disposables.add(observable
                .subscribeWith(new DisposableObserver<List<PromptingQuestionsRealm>>() {
                    @Override
                    public void onError(Throwable error) {
                        Log.e(TAG, "onError: ", error);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(List<PromptingQuestionsRealm> promptingQuestions) {
                        Log.d(TAG, "Prompting questions received for channel " + channelId);

                        getMvpView(view -> view.updateSuggestedItems(promptingQuestions));
                    }
                }));
    }

    // -----------------------------------------------------------------------------------
    // Helper methods
    // -----------------------------------------------------------------------------------
    private boolean isInEditItemMode() {
        // Return true if we are editing an existing item
        return requestCode == ActivityNavigationHelper.EDIT_ITEM_REQUEST_CODE;
    }

    private boolean isInEditDescriptionMode() {
        // Return true if we are editing an existing channel description
        return requestCode == ActivityNavigationHelper.EDIT_CHANNEL_DESCRIPTION_REQUEST_CODE;
    }

    @Override
    public void onDestroy() {
        // clear disposes the running requests so their callbacks no longer reach the view, and
        // leaves the CompositeDisposable usable afterwards.
        disposables.clear();
        // Pairs with the getInstance calls in the constructor.
        ItemRepository.destroyInstance();
        ChannelRepository.destroyInstance();

        super.onDestroy();
    }
}
