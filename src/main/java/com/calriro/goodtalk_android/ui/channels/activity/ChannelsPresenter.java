/*
 * Drives the channel screen. The constructor resolves one channel id and captures the repositories
 * and the signed-in user. getChannelById then loads that channel on the io scheduler and hands
 * each result to the view on the ui scheduler, caching it in selectedChannel. Most handlers read
 * selectedChannel, so they expect at least one load to have delivered a channel first. Item edits,
 * deletes and their rollbacks adjust the cached open and closed counts in place and redraw the
 * progress bar. Archive, unarchive and reload calls replace the cache with a fresh channel, and
 * onDestroy disposes all subscriptions before releasing the repositories.
 */
package com.calriro.goodtalk_android.ui.channels.activity;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.entity.user.CalendarProviderId;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.local.realm.UserRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.channelSettings.SettingsParameters;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.CalendarEventsParameters;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;
import com.calriro.goodtalk_android.ui.navigation.SignInOptionsParameters;
import com.calriro.goodtalk_android.utilities.DateFormatHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Objects;

public class ChannelsPresenter extends BasePresenter<ChannelsMvpView> {

    /**
     * The view is attached before anything else, so later getMvpView calls have a target. When the
     * parameters carry no channel id, the id is taken from the channel of the item named by the
     * parameters, and that item must already be stored in Realm.
     */
    public ChannelsPresenter(ChannelsMvpView channelsMvpView,
                             DataManager dataManager,
                             ChannelsParameters channelsParameters,
                             SchedulerProvider schedulerProvider,
                             AuthenticatedUserManager authenticatedUserManager) {

        this.attachView(channelsMvpView);
        disposables = new CompositeDisposable();
        channelRepository = ChannelRepository.getInstance(dataManager);
        itemRepository = ItemRepository.getInstance(dataManager);
        // Example: channel id null and item id 7 means item 7 is read from Realm and its channel's
        // id is used. A non-null channel id is used as given and the item id is ignored.
        channelId = channelsParameters.getChannelId() != null
                ? channelsParameters.getChannelId()
                : itemRepository.getItemByIdFromRealm(channelsParameters.getItemId()).getChannel().getId();
        // Captured once here; navigateToCalendarEventsActivity reads the current user again
        // instead of using this copy.
        authUser = authenticatedUserManager.getCurrentUser();
        this.authenticatedUserManager = authenticatedUserManager;
        this.schedulerProvider = schedulerProvider;
    }

    private static final String TAG = "ChannelsPresenter";
    /**
     * Holds every subscription made by this presenter so onDestroy can dispose them in one call.
     */
    private CompositeDisposable disposables;
    private ChannelRepository channelRepository;
    private ItemRepository itemRepository;
    /**
     * Null until the first onNext of getChannelById, then replaced by each load, archive or
     * unarchive result; the item count methods mutate it directly.
     */
    private ChannelRealm selectedChannel;
    /**
     * Fixed at construction; every channel load and add-item request uses this id.
     */
    private int channelId;
    private UserRealm authUser;
    private AuthenticatedUserManager authenticatedUserManager;
    private SchedulerProvider schedulerProvider;

    /**
     * Toolbar and spinner are set up before the load, and the finish-meeting check is requested so
     * it runs once the load completes.
     */
    public void onCreate() {
        getMvpView(ChannelsMvpView::setupToolbar);

        getMvpView(ChannelsMvpView::setupSpinner);

        //retrieve channel and populate views
        getChannelById(true, true);
    }

    public void onPause() {
        getMvpView(ChannelsMvpView::dismissItemDeletedSnackbar);
    }

    /**
     * The home id goes back. Any other id builds the meeting menu from the channel type, the total
     * item count and the archived flag; open 3 and closed 2 pass a total of 5.
     */
    public void onOptionsItemSelected(int id) {
        if (id == android.R.id.home) {
            getMvpView(ChannelsMvpView::onBackPressed);
        } else {
            getMvpView(view -> view.setMeetingOptionsMenu(selectedChannel.getChannelType(),
                    selectedChannel.getOpenItems() + selectedChannel.getClosedItems(),
                    selectedChannel.isArchived()));
        }
    }

    /**
     * Pushes every displayed channel field to the view. The progress bar gets closed items out of
     * closed plus open, so closed 2 and open 3 show 2 of 5.
     */
    private void updateChannel(ChannelRealm channelRealm) {

        int totalItems = channelRealm.getClosedItems() + channelRealm.getOpenItems();
        int closedItems = channelRealm.getClosedItems();
        int[] colorsArray = ChannelSettingsHelper.getChannelBackground(channelRealm);

        getMvpView(view -> view.setItemsClosedProgressBar(closedItems, totalItems));

        getMvpView(view -> view.setChannelTitle(channelRealm.getName()));

        getMvpView(view -> view.setChannelBackground(colorsArray));

        getMvpView(view -> view.setChannelDescription(channelRealm.getDescription()));

        // Only the exact type "group" takes the team avatar branch; every other type is shown with
        // the one-on-one avatar.
        if (channelRealm.getChannelType().equals("group")) {
            // for group meeting
            getMvpView(ChannelsMvpView::hideOneOneOneAvatar);

            getMvpView(ChannelsMvpView::showTeamAvatar);

            getMvpView(view -> view.setTeamAvatar(ChannelSettingsHelper.getChannelMascot(channelRealm)));

        } else {
            //For one-on-one meeting
            getMvpView(ChannelsMvpView::hideTeamAvatar);

            getMvpView(ChannelsMvpView::showOneOnOneAvatar);

            getMvpView(view -> view.setOneOnOneAvatar(channelRealm.getAvatar()));
        }

        // The two branches set opposite states for the add button and the archived snackbar, so
        // calling this again after archiving or unarchiving flips both.
        if (channelRealm.isArchived()) {
            getMvpView(view -> view.setNextMeetingTime("archived"));
            getMvpView(ChannelsMvpView::showArchivedMeetingSnackbar);
            getMvpView(ChannelsMvpView::hideAddItemFab);
        } else {
            getMvpView(view -> view.setNextMeetingTime(channelRealm.getFormattedNextMeetingInfo()));
            getMvpView(ChannelsMvpView::showAddItemFab);
            getMvpView(ChannelsMvpView::dismissArchivedMeetingSnackbar);
        }

    }

    /**
     * Swipes on an archived channel are ignored, so nothing is deleted.
     */
    public void onItemSwiped(ItemRealm itemRealm, int position) {
        if (!selectedChannel.isArchived()) {
            getMvpView(view -> view.deleteItem(itemRealm, position));
        }
    }

    /**
     * itemStatus is the item's status after the change: "open" moves one item from closed to open,
     * and any other value moves one from open to closed. Closed 2 and open 3 with "open" give
     * closed 1 and open 4, a bar of 1 of 5. The total never changes, and unlike delete nothing is
     * written to Realm.
     */
    public void updateChannelItemCountOnItemUpdate(String itemStatus) {

        if (itemStatus.equals("open")) {
            selectedChannel.setClosedItems(selectedChannel.getClosedItems() - 1);
            selectedChannel.setOpenItems(selectedChannel.getOpenItems() + 1);
        } else {
            selectedChannel.setClosedItems(selectedChannel.getClosedItems() + 1);
            selectedChannel.setOpenItems(selectedChannel.getOpenItems() - 1);
        }

        getMvpView(view -> view.setItemsClosedProgressBar(
                selectedChannel.getClosedItems(), selectedChannel.getClosedItems()
                        + selectedChannel.getOpenItems()));

    }

    /**
     * Removes one item from the count matching its status, redraws the bar and persists. Open 4
     * and closed 1 with "open" give open 3 and a bar of 1 of 4.
     */
    public void updateChannelItemCountOnItemDelete(String itemStatus) {

        if (itemStatus.equals("open")) {
            selectedChannel.setOpenItems(selectedChannel.getOpenItems() - 1);
        } else {
            selectedChannel.setClosedItems(selectedChannel.getClosedItems() - 1);
        }

        getMvpView(view -> view.setItemsClosedProgressBar(
                selectedChannel.getClosedItems(), selectedChannel.getClosedItems()
                        + selectedChannel.getOpenItems()));

        updateChannelItemCountInRealm();
    }

    //Revert count on error
    public void updateChannelItemCountOnItemDeleteError(String itemStatus) {

        // Adds back the item to the same count the delete took it from, then redraws and persists
        // again, so a failed delete leaves the stored counts as they were before it.
        if (itemStatus.equals("open")) {
            selectedChannel.setOpenItems(selectedChannel.getOpenItems() + 1);
        } else {
            selectedChannel.setClosedItems(selectedChannel.getClosedItems() + 1);
        }

        getMvpView(view -> view.setItemsClosedProgressBar(
                selectedChannel.getClosedItems(), selectedChannel.getClosedItems()
                        + selectedChannel.getOpenItems()));

        updateChannelItemCountInRealm();
    }

    //Persist the channel item counts
    private void updateChannelItemCountInRealm() {
        // Writes the cached closed and open counts, in that order, for the cached channel's id.
        channelRepository.updateChannel(selectedChannel.getId(),
                selectedChannel.getClosedItems(), selectedChannel.getOpenItems());
    }

    //Reload selected channel and update the views
    public void updateSelectedChannel() {
        // Reloads with a view refresh but without the finish-meeting check.
        getChannelById(true);
    }

    public void onSuccessfulItemAdded(int subjectId) {

        // A subject id of -1 or below means nothing was added, and no refresh or snackbar happens.
        if (subjectId > -1) {
            ItemRepository.mHasNextMap.delete(channelId);//Fetch next page when pull to refresh
            getMvpView(view -> view.refreshInbox(false));//Update inbox
            // Reloading the channel brings back counts that include the new item, since this path
            // does not adjust the cached counts itself.
            getChannelById(true);//Update channel count
            getMvpView(view -> view.showNewItemAddedSnackbar(subjectId, channelId));
        }

    }

    public void onSuccessfulChannelUpdated() {
        getChannelById(true);
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the Realm is closed and the repository instances are
        // destroyed, so no pending callback keeps working with them afterwards.
        disposables.clear();
        channelRepository.closeRealm();
        ChannelRepository.destroyInstance();
        CalendarSyncRepository.destroyInstance();
        ItemRepository.destroyInstance();
        super.onDestroy();

    }

    /**
     * Same load without the finish-meeting check.
     */
    public void getChannelById(boolean updateView) {
        getChannelById(updateView, false);
    }

    /**
     * The observer can receive several channels, and each onNext replaces selectedChannel. With
     * updateView, each result also redraws the header and reattaches the inbox fragment for that
     * channel id. Errors are only logged and leave the previous selectedChannel in place. The
     * finish-meeting check waits for onComplete, so it is skipped when the source errors or never
     * completes.
     */
    public void getChannelById(boolean updateView, boolean checkMeetingFinished) {

        disposables.add(channelRepository.getChannelById(channelId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ChannelRealm>() {
                    @Override
                    public void onNext(ChannelRealm channelRealm) {

                        Log.d(TAG, "onNext: Channel successfully retrieved with id " + channelId);

                        selectedChannel = channelRealm;

                        if (updateView) {
                            updateChannel(channelRealm);
                            getMvpView(view -> view.attachInboxFragment(channelRealm.getId()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {
                        if (checkMeetingFinished) {
                            showPromptToFinishMeeting();
                        }
                    }
                }));
    }

    /**
     * All four conditions must hold. For example, a manager of an unarchived channel with zero
     * items, or a member who is not a manager, gets no prompt even a day after the meeting date.
     */
    public void showPromptToFinishMeeting() {
        //Prompt the manager to finish the meeting when a day has passed, it has items and is not archived
        if (DateFormatHelper.hasOneDayPassedSinceMeetingDate(selectedChannel.getNextMeeting())
                && selectedChannel.isManager() && (selectedChannel.getOpenItems() + selectedChannel.getClosedItems()) > 0
                && !selectedChannel.isArchived()) {
            getMvpView(view -> view.showFinishMeetingPrompt(selectedChannel, authUser));
        }
    }

    /**
     * alpha is the scrolled fraction of the app bar: range 300 with offset -150 gives 0.5, offset
     * 0 gives 0, and -300 gives 1. Because this is float division, a range of 0 yields NaN or
     * infinity rather than an exception.
     */
    public void onOffsetChanged(int appBarLayoutScrollRange, int verticalOffset) {
        float alpha = (float) Math.abs(verticalOffset) / appBarLayoutScrollRange;

        getMvpView(view -> view.handleAlphaOnTitle(alpha));

        getMvpView(view -> view.handleToolbarTitleVisibility(alpha));
    }

    /**
     * A new item needs only the channel id; the request code lets the view tell this result apart
     * from a description edit.
     */
    public void onClickedAddItemButton() {

        AddItemParameters addItemParameters = new AddItemParameters(channelId);

        getMvpView(view -> view.launchAddItemActivity(addItemParameters, ActivityNavigationHelper.ADD_ITEM_REQUEST_CODE));
    }

    /**
     * The item menu opens only for channels that are not archived; on archived channels the long
     * click does nothing.
     */
    public void onItemLongClicked(ItemRealm itemRealm) {
        if (!selectedChannel.isArchived()) {
            getMvpView(view -> view.setItemOptionsMenu(itemRealm, R.layout.dialog_item_options_menu));

        }
    }

    /**
     * The menu is hidden before the view starts editing the item.
     */
    public void onEditItemOptionClicked(ItemRealm itemRealm) {
        getMvpView(ChannelsMvpView::hideOptionsMenu);
        getMvpView(view -> view.onEditItemOptionClicked(itemRealm));
    }

    /**
     * Swaps the open menu to the confirmation layout; nothing is deleted until
     * onConfirmDeleteItemOptionClicked runs.
     */
    public void onDeleteItemOptionClicked(ItemRealm itemRealm) {
        getMvpView(view -> view.setItemOptionsMenu(itemRealm, R.layout.dialog_options_delete_confirm));
    }

    /**
     * The delete itself is carried out by the view on its inbox list, and the menu is hidden
     * afterwards.
     */
    public void onConfirmDeleteItemOptionClicked(ItemRealm itemRealm) {
        getMvpView(view -> view.deleteItemFromInbox(itemRealm));
        getMvpView(ChannelsMvpView::hideOptionsMenu);
    }

    /**
     * Each case builds its parameters from the cached channel. The menu is hidden after any id,
     * including ids no case matches; the last case needs no break because nothing follows it.
     */
    public void onBottomSheetOptionClicked(int menuId) {

        switch (menuId) {
            case R.id.options_menu_launch_settings:

                SettingsParameters settingsParameters = new SettingsParameters(
                        selectedChannel.getId(),
                        selectedChannel.getChannelType());

                getMvpView(view -> view.navigateToChannelSettingsView(settingsParameters));
                break;

            // Reuses the add-item screen with the current description and name, and a separate
            // request code so the result is handled as a channel edit.
            case R.id.options_menu_edit_description:

                AddItemParameters addItemParameters = new AddItemParameters(
                        channelId,
                        selectedChannel.getDescription(),
                        selectedChannel.getName());

                getMvpView(view -> view.launchAddItemActivity(addItemParameters, ActivityNavigationHelper.EDIT_CHANNEL_DESCRIPTION_REQUEST_CODE));
                break;

            case R.id.options_menu_finish_meeting:
                getMvpView(view -> view.showFinishMeetingPrompt(selectedChannel, authUser));
                break;

            // Toggles the channel: the archived flag cached now decides which repository call
            // runs.
            case R.id.options_menu_archive_meeting:
                if (this.selectedChannel.isArchived()) {
                    unarchiveSelectedChannel();
                } else {
                    archiveSelectedChannel();
                }
                break;

            case R.id.options_menu_launch_view_members:
                ViewMembersParameters viewMembersParameters = new ViewMembersParameters(selectedChannel.getId(),
                        selectedChannel.getMemberCount(),
                        selectedChannel.isManager());
                getMvpView(view -> view.navigateToViewMembersActivity(viewMembersParameters));
                break;

            case R.id.options_menu_launch_past_meeting:
                PastMeetingParameters pastMeetingParameters = new PastMeetingParameters(selectedChannel.getId(), 0);
                getMvpView(view -> view.navigateToPastMeetingsListView(pastMeetingParameters));
        }

        getMvpView(ChannelsMvpView::hideOptionsMenu);
    }

    /**
     * Clears the paging entry, refreshes the inbox and reloads the channel, as after adding an
     * item.
     */
    public void onPastMeetingsViewed() {
        ItemRepository.mHasNextMap.delete(selectedChannel.getId()); //Fetch next page when pull to refresh
        getMvpView(view -> view.refreshInbox(false)); //Update inbox
        getChannelById(true); //Update channel count and views
    }

    public void onScheduleThisMeetingLabelClicked() {
        // Scheduling is offered only when the channel is not archived and getNextMeeting returns
        // an empty string.
        if (!selectedChannel.isArchived() && selectedChannel.getNextMeeting().isEmpty()) {
            getMvpView(view -> view.showCalendarProviderFragment(selectedChannel.getId(), ActivityNavigationHelper.SYNC_CALENDAR_EVENTS_REQUEST_CODE));
        }
    }

    /**
     * "google" maps to the Google provider and any other value to the graph provider. With a grant
     * for that provider, the calendar events screen opens for the cached channel. Without one, the
     * user is sent to sign in with the Google or Microsoft option instead.
     */
    public void navigateToCalendarEventsActivity(String calendarProvider, int resultCode) {

        CalendarProviderId providerId =
                calendarProvider.equals("google") ? CalendarProviderId.GOOGLE_PROVIDER_ID
                        : CalendarProviderId.GRAPH_PROVIDER_ID;

        // Read fresh rather than from authUser, so a grant added after this presenter was built is
        // seen.
        UserRealm currentAuthUser = authenticatedUserManager.getCurrentUser();

        if (currentAuthUser.hasSocialGrant(providerId)) {
            // The provider name for the events request is "google" only when the input equals the
            // Google sign-in option value; otherwise it is "graph".
            String eventRequestCalendarProvider = Objects.equals(calendarProvider, SignInOption.GOOGLE.getValue()) ?
                    "google" : "graph";
            CalendarEventsParameters calendarEventsParameters =
                    new CalendarEventsParameters(selectedChannel.getId(), eventRequestCalendarProvider);
            getMvpView(view -> view.navigateToCalendarEventsActivity(calendarEventsParameters, resultCode));
        } else {
            String calendarSignInOption = calendarProvider.equals("google") ? SignInOption.GOOGLE.getValue()
                    : SignInOption.MICROSOFT.getValue();

            SignInOptionsParameters optionsParameters = new SignInOptionsParameters(
                    calendarSignInOption);
            // The request code travels with the sign-in parameters, so it is available again after
            // signing in.
            optionsParameters.setCallerCode(resultCode);
            getMvpView(view -> view.navigateToSignInAuthOptionsActivity(optionsParameters));
        }
    }

    /**
     * On success the returned channel replaces the cache, the header is redrawn and the inbox is
     * reloaded from Realm. On error only a log entry is written and the cached state stays
     * archived.
     */
    public void unarchiveSelectedChannel() {
        disposables.add(channelRepository.unarchiveChannel(selectedChannel.getId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channelRealm) {
                        Log.d(TAG, String.format("Channel with id %s has been unarchived",
                                channelRealm.getId()));
                        selectedChannel = channelRealm;
                        updateChannel(channelRealm);
                        getMvpView(ChannelsMvpView::getInboxFromRealm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: Channel could not be unarchived", e);
                    }
                }));
    }

    /**
     * Mirrors unarchiveSelectedChannel. Success redraws the header, so the add button is hidden
     * and the archived snackbar shown; on error the channel stays as it was.
     */
    public void archiveSelectedChannel() {
        disposables.add(channelRepository.archiveChannel(selectedChannel.getId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channelRealm) {
                        Log.d(TAG, String.format("Channel with id %s has been archived",
                                channelRealm.getId()));
                        selectedChannel = channelRealm;
                        updateChannel(channelRealm);
                        getMvpView(ChannelsMvpView::getInboxFromRealm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: Channel could not be archived", e);
                    }
                }));
    }

}
