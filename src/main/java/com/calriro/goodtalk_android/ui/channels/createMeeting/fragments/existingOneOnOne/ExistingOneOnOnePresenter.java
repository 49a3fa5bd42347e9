/*
 * Decides what the existing-one-on-one sheet shows and what its button does, based on an error
 * type. onCreate pushes the name, avatar, email, title and an error-specific subtitle to the view.
 * When the button is tapped, an existing meeting is opened at once through the host listener. An
 * archived meeting is first unarchived through ChannelRepository on the io scheduler and opened
 * only after that request succeeds. Subscriptions are held in a CompositeDisposable, which
 * onDestroy clears before releasing the repository instance.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.existingOneOnOne;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

public class ExistingOneOnOnePresenter extends BasePresenter<ExistingOneOnOneMvpView> {

    private static final String TAG = "ExistingOneOnOnePresent";

    // Error type constants
    public static final int ARCHIVED_MEETING_ERROR_TYPE = 0;
    /**
     * These values must match the errorType passed to ExistingOneOnOneFragment.newInstance. Any
     * other value leaves the subtitle unset and makes the button do nothing.
     */
    public static final int EXISTING_MEETING_ERROR_TYPE = 1;

    // The user name which the user is trying to have a meeting with
    private String mUserName;

    // The user email address that the existing meeting is shares with
    private String mUserEmail;

    // The user avatar in the format of avatar url
    private String mUserAvatar;

    // The channel id that is preventing the one on one meeting
    private int mChannelId;

    // The error type that is preventing the users from creating a new one one one meeting
    private int mErrorType;

    // The channels repository
    private ChannelRepository mChannelRepository;

    // The composite disposables for asyncs calls
    private CompositeDisposable disposables;

    // The app schedulers provider
    private SchedulerProvider schedulerProvider;

    // The listeners for interacting with host activity
    private ExistingOneOnOneFragment.ExistingOneOnOneFragmentListener mListener;

    public ExistingOneOnOnePresenter(ExistingOneOnOneMvpView mvpView,
                                     DataManager dataManager, String userName,
                                     String userEmail, String avatarUrl,
                                     int channelId, int errorType,
                                     SchedulerProvider schedulerProvider,
                                     ExistingOneOnOneFragment.ExistingOneOnOneFragmentListener listener) {
        attachView(mvpView);

        mUserName = userName;
        mUserEmail = userEmail;
        mUserAvatar = avatarUrl;
        mChannelId = channelId;
        mErrorType = errorType;
        // The repository is taken as a shared instance here and released by destroyInstance in
        // onDestroy, so each presenter pairs one getInstance with one destroyInstance.
        mChannelRepository = ChannelRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        mListener = listener;
    }

    public void onCreate() {
        getMvpView(mvpView -> {
            mvpView.setupUserName(mUserName);
        });

        getMvpView(mvpView -> {
            mvpView.setupAvatar(mUserAvatar);
        });

        getMvpView(mvpView -> {
            mvpView.setupUserEmail(mUserEmail);
        });

        getMvpView(mvpView -> {
            mvpView.setupTitle(mUserName);
        });

        if (mErrorType == ARCHIVED_MEETING_ERROR_TYPE) {
            getMvpView(mvpView -> {
                mvpView.setupArchivedMeetingSubTitle();
            });
        } else if (mErrorType == EXISTING_MEETING_ERROR_TYPE) {

            getMvpView(mvpView -> {
                mvpView.setupExistingMeetingSubTitle();
            });
        }
    }

    public void onGoToMeetingClicked() {
        // Example: errorType 0 unarchives channel mChannelId before navigating, errorType 1
        // navigates at once, and any other value does nothing.
        if (mErrorType == ARCHIVED_MEETING_ERROR_TYPE) {
            unarchiveOneOnOne();
        } else if (mErrorType == EXISTING_MEETING_ERROR_TYPE) {
            mListener.goToMeeting(mChannelId);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the pending subscriptions first stops an unarchive result from calling into
        // the view or listener after teardown.
        disposables.clear();
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    private void unarchiveOneOnOne() {

        // The button is hidden while the request runs, so it cannot start a second unarchive of
        // the same channel.
        getMvpView(ExistingOneOnOneMvpView::showLoader);

        getMvpView(ExistingOneOnOneMvpView::hideGoToMeetingButton);

        // The repository call is subscribed on the io scheduler and observed on the ui scheduler,
        // because both callbacks touch views.
        disposables.add(mChannelRepository.unarchiveChannel(mChannelId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<ChannelRealm>() {
                    @Override
                    public void onSuccess(ChannelRealm channel) {
                        Log.d(TAG, "Channel realm with id " + channel.getId() + " successfully unarchived");

                        getMvpView(ExistingOneOnOneMvpView::hideLoader);
                        getMvpView(ExistingOneOnOneMvpView::showGoToMeetingButton);

                        // Navigation uses mChannelId, the id given at construction, not the id of
                        // the returned channel.
                        mListener.goToMeeting(mChannelId);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "onError: ", throwable);

                        // On failure the button is shown again so the user can retry. The error is
                        // only logged, and nothing is shown to the user.
                        getMvpView(ExistingOneOnOneMvpView::hideLoader);
                        getMvpView(ExistingOneOnOneMvpView::showGoToMeetingButton);

                    }
                }));
    }
}
