/*
 * Saves one channel setting chosen in a preference dialog. onUpdateChannelSettings ignores an
 * unchanged value, shows the new value on the preference at once, and then writes it through
 * ChannelRepository on the io scheduler, observing on the ui scheduler. On failure it reports an
 * error through the listener and puts the old value back on the preference; success is only
 * logged. Each save's subscription is kept in a CompositeDisposable.
 */
package com.calriro.goodtalk_android.ui.channels.channelSettings.fragments.channelSettingsPreferenceDialogFragment;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelSettingsRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

public class SettingsPreferenceDialogPresenter extends BasePresenter<SettingsPreferenceDialogMvpView> {
    /**
     * These keys select which view method updates the preference, and they form the suffix of the
     * stored setting id.
     */
    public final static String CHANNEL_MASCOT_KEY = "channel-mascot";
    public final static String BACKGROUND_COLOR_GRADIENT_KEY = "background-color-gradient";

    private final static String TAG = "ChannelSettingsPreferen";

    private ChannelRepository mChannelRepository;
    private SchedulerProvider schedulerProvider;
    private CompositeDisposable disposables;
    private SettingsPreferenceDialogFragment.SettingsPreferenceDialogListener mListener;
    private int mChannelId;

    public SettingsPreferenceDialogPresenter(SettingsPreferenceDialogMvpView mvpView, DataManager dataManager, SchedulerProvider schedulerProvider, SettingsPreferenceDialogFragment.SettingsPreferenceDialogListener listener, int channelId) {
        attachView(mvpView);

        mChannelId = channelId;
        // The repository is obtained as a shared instance here and destroyed again in onDestroy.
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        mListener = listener;
        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }

    /**
     * The setting id joins channel id and key; for example, channel 42 and the mascot key give
     * "42-channel-mascot".
     */
    private String getSettingId(String key) {
        return mChannelId + "-" + key;
    }

    public void onUpdateChannelSettings(final String newValue, final String oldValue, final String key) {
        // oldValue must be non-null because equals is called on it; an equal value skips both the
        // view update and the save.
        if(oldValue.equals(newValue)) return;

        // An unrecognised key updates no view but is still saved.
        switch(key) {
            case SettingsPreferenceDialogPresenter.CHANNEL_MASCOT_KEY:
                getMvpView(mvpView -> mvpView.setAvatarEmoji(newValue));
                break;
            case SettingsPreferenceDialogPresenter.BACKGROUND_COLOR_GRADIENT_KEY:
                getMvpView(mvpView -> mvpView.setBackgroundColor(newValue));
                break;
        }

        // The preference already shows the new value while the save is still running, so a failure
        // must restore oldValue in onError.
        updateChannelSettings(newValue, oldValue, key);
    }

    @Override
    public void onDestroy() {
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    private void updateChannelSettings(String newValue, String oldValue, String key) {
        this.disposables.add(mChannelRepository.updateChannelSetting(getSettingId(key), newValue)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ChannelSettingsRealm>() {
                    @Override
                    public void onNext(ChannelSettingsRealm setting) {
                        Log.d(TAG, "Channel Setting with id " + setting.getId() + " updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // The message reaches the host activity's snackbar through the listener
                        // captured when the dialog attached.
                        mListener.showError(R.string.channel_settings_on_error);
                        // Roll the preference back to the value it had before the failed update
                        switch(key) {
                            case SettingsPreferenceDialogPresenter.CHANNEL_MASCOT_KEY:
                                getMvpView(mvpView -> mvpView.setAvatarEmoji(oldValue));
                                break;
                            case SettingsPreferenceDialogPresenter.BACKGROUND_COLOR_GRADIENT_KEY:
                                getMvpView(mvpView -> mvpView.setBackgroundColor(oldValue));
                                break;
                        }
                    }

                    // Completion needs no action, because each updated setting is already logged
                    // in onNext.
                    @Override
                    public void onComplete() {

                    }
                }));
    }
}
