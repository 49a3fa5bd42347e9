/*
 * Loads one channel and saves the signed-in user's notification switches for it. In onCreateView
 * it has the view find and wire its preferences, picks visible rows from the channel type and
 * sign-in provider, then loads the channel. Each loaded channel is kept in mSelectedChannel and
 * pushed to the view. Saves go to the repository under an id built from user, channel and key.
 * Loads and saves run on the io scheduler and report on the ui scheduler; they are held in one
 * CompositeDisposable that onDestroy clears.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.settingsPreferenceFragment;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.SignInOption;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.local.realm.UserChannelSettingsRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

public class SettingsPreferencePresenter extends BasePresenter<SettingsPreferenceMvpView> {
    private static final String TAG = "SettingsPrefPresenter";

    /**
     * These must equal the switch keys in the preference XML. The fragment sends
     * preference.getKey(), which both names the saved setting and picks which switch to roll back
     * on error.
     */
    private static final String NEW_ITEM_ADDED_NOTIFICATION_KEY = "new-item-added";
    private static final String TRANSACTIONAL_NOTIFICATION_KEY = "transactional";
    private static final String UPCOMING_MEETING_NOTIFICATION_KEY = "upcoming-meeting";
    private static final String SLACK_NOTIFICATION_KEY = "slack-notifications";
    private static final String PUSH_NOTIFICATION_KEY = "push-notifications";

    private int mChannelId;
    private String mChannelType;
    /**
     * Null until the first channel emission or a setSelectedChannel call.
     * onViewMembersPreferenceClicked reads it.
     */
    private ChannelRealm mSelectedChannel;
    private ChannelRepository mChannelRepository;
    private SchedulerProvider schedulerProvider;
    private CompositeDisposable disposables;
    private SettingsPreferenceFragment.SettingsPreferenceFragmentListener mListener;
    private String mUserId;
    private String mProvider;

    public SettingsPreferencePresenter(SettingsPreferenceMvpView mvpView, DataManager dataManager, AuthenticatedUserManager authenticatedUserManager, SchedulerProvider schedulerProvider, SettingsPreferenceFragment.SettingsPreferenceFragmentListener listener, int channelId, String channelType) {
        super();
        attachView(mvpView);
        mChannelId = channelId;
        mChannelType = channelType;
        // The provider decides whether the Slack row is shown; the user id prefixes every saved
        // setting id.
        mProvider = authenticatedUserManager.getProvider();
        mUserId = authenticatedUserManager.getUserId();
        // Shared repository instance, released with destroyInstance in onDestroy.
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        mListener = listener;
        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }

    public void onCreateView() {
        // findPreferences must come first: the calls after it dereference the fields it fills.
        getMvpView(SettingsPreferenceMvpView::findPreferences);
        getMvpView(SettingsPreferenceMvpView::setupSwitchChangeListeners);
        getMvpView(SettingsPreferenceMvpView::setupViewMembersPreferenceListener);

        // hide channel settings for channel type one-on-one
        getMvpView(SettingsPreferenceMvpView::showAvatarEmojiPreference);
        getMvpView(SettingsPreferenceMvpView::showViewMembersPreference);
        if (mChannelType.equals("one-on-one")) {
            getMvpView(SettingsPreferenceMvpView::hideAvatarEmojiPreference);
            getMvpView(SettingsPreferenceMvpView::hideViewMembersPreference);
        }

        getMvpView(SettingsPreferenceMvpView::showSlackNotificationPreference);
        // The Slack row stays only when the user signed in through Slack. mProvider must not be
        // null here.
        if (!mProvider.equals(SignInOption.SLACK.getValue())) {
            getMvpView(SettingsPreferenceMvpView::hideSlackNotificationPreference);
        }
        // The load starts after the preferences are found, so its setters have targets.
        getChannelById();
    }

    public void getChannelById() {
        // The stream may emit more than once. Each emission replaces the stored channel and
        // rewrites every value on screen, without firing the fragment's change listener, so
        // loading never saves anything back. Errors are only logged, leaving the screen as it was.
        disposables.add(mChannelRepository.getChannelById(mChannelId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ChannelRealm>() {
                    @Override
                    public void onNext(ChannelRealm realm) {
                        mSelectedChannel = realm;

                        // update channel settings
                        getMvpView(view -> view.setChannelAvatar(ChannelSettingsHelper.getChannelMascot(realm)));
                        getMvpView(view -> view.setBackgroundColor(ChannelSettingsHelper.getGradientColorCode(realm)));

                        // update notification preferences
                        getMvpView(view -> view.setNewItemAddedNotification(ChannelSettingsHelper.isNotificationEnabled(realm, NEW_ITEM_ADDED_NOTIFICATION_KEY)));
                        getMvpView(view -> view.setMeetingEventsNotification(ChannelSettingsHelper.isNotificationEnabled(realm, UPCOMING_MEETING_NOTIFICATION_KEY)));
                        getMvpView(view -> view.setTransactionalNotification(ChannelSettingsHelper.isNotificationEnabled(realm, TRANSACTIONAL_NOTIFICATION_KEY)));
                        getMvpView(view -> view.setSlackNotification(ChannelSettingsHelper.isNotificationEnabled(realm, SLACK_NOTIFICATION_KEY)));
                        getMvpView(view -> view.setMobileNotification(ChannelSettingsHelper.isNotificationEnabled(realm, PUSH_NOTIFICATION_KEY)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public void onChannelSettingsPreferenceClicked(String key) {
        getMvpView(view -> {
            // The presenter adds its channel id so the dialog knows which channel to edit.
            view.onDisplayPreferenceDialog(key, mChannelId);
        });
    }

    private String getSettingId(String pref) {
        // Example: user id "u1", channel 42 and key "transactional" give "u1-42-transactional".
        return mUserId + "-" + mChannelId + "-" + pref;
    }

    @Override
    public void onDestroy() {
        // Disposes pending loads and saves so their callbacks stop. destroyInstance then drops the
        // shared repository, so the next getInstance builds a new one.
        disposables.clear();
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    public void onViewMembersPreferenceClicked() {
        // Relies on mSelectedChannel being set by a load or by setSelectedChannel, for its member
        // count and manager flag.
        ViewMembersParameters parameters = new ViewMembersParameters(mChannelId, mSelectedChannel.getMemberCount(), mSelectedChannel.isManager());
        getMvpView(view -> view.launchViewMembersActivity(parameters));
    }

    public void setSelectedChannel(ChannelRealm channel) {
        // Lets a caller supply the channel directly instead of waiting for the load.
        mSelectedChannel = channel;
    }

    public void onNotificationPreferenceChanged(String preferenceKey, boolean newPref) {
        // The switch already shows newPref when this runs, because the fragment's listener
        // returned true. A successful save only logs.
        disposables.add(mChannelRepository.updateUserChannelSettings(getSettingId(preferenceKey), newPref)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<UserChannelSettingsRealm>() {
                    @Override
                    public void onSuccess(UserChannelSettingsRealm settings) {
                        Log.d(TAG, "User Channel Setting with id " + getSettingId(preferenceKey) + " updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // The user is told, and the switch is set to !newPref, its value before
                        // the change. A key that matches no case gets the message but no rollback.
                        mListener.showError(R.string.channel_settings_on_error);
                        switch (preferenceKey) {
                            case NEW_ITEM_ADDED_NOTIFICATION_KEY: {
                                getMvpView(view -> view.setNewItemAddedNotification(!newPref));
                                break;
                            }
                            case TRANSACTIONAL_NOTIFICATION_KEY:
                                getMvpView(view -> view.setTransactionalNotification(!newPref));
                                break;
                            case UPCOMING_MEETING_NOTIFICATION_KEY:
                                getMvpView(view -> view.setMeetingEventsNotification(!newPref));
                                break;
                            case SLACK_NOTIFICATION_KEY:
                                getMvpView(view -> view.setSlackNotification(!newPref));
                                break;
                            case PUSH_NOTIFICATION_KEY:
                                getMvpView(view -> view.setMobileNotification(!newPref));
                                break;
                        }
                    }
                }));
    }
}
