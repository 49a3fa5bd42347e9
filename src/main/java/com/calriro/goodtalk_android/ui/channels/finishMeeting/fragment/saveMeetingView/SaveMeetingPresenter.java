/*
 * Holds the finish-meeting state read from FinishMeetingParameters and drives the view and the
 * host listener. onCreateView fills the view once and picks the one-on-one or team layout from the
 * channel type. Title edits toggle the save button. finishMeeting creates the meeting through
 * MeetingRepository on the io scheduler and reports the outcome on the ui scheduler. onDestroy
 * disposes pending work and releases the repository instance.
 */
package com.calriro.goodtalk_android.ui.channels.finishMeeting.fragment.saveMeetingView;

import android.app.Activity;
import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingRepository;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.FinishMeetingParameters;
import com.calriro.goodtalk_android.utilities.prettyTime.PrettyTimeHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

public class SaveMeetingPresenter extends BasePresenter<SaveMeetingMvpView> {

  private static final String TAG = "SaveMeetingPresenter";
  private int mChannelId;
  private String mChannelName, mChannelAvatar;
  private int[] mChannelGradient;
  private String mChannelType, mUserRole;
  private int mClosedItems, mTotalItems;
  /**
   * Starts as cancelled, becomes OK only after a successful save, and a later failure sets it
   * back.
   */
  private int mResultCode = Activity.RESULT_CANCELED;
  private SchedulerProvider schedulerProvider;
  private CompositeDisposable disposables;
  private MeetingRepository mRepository;
  private SaveMeetingFragment.SaveMeetingFragmentListener listener;

  public SaveMeetingPresenter(SaveMeetingMvpView view, SchedulerProvider schedulerProvider,
      DataManager dataManager, FinishMeetingParameters finishMeetingParameters,
      SaveMeetingFragment.SaveMeetingFragmentListener listener) {
    attachView(view);
    mChannelId = finishMeetingParameters.getChannelId();
    mChannelGradient = finishMeetingParameters.getChannelGradient();
    mChannelType = finishMeetingParameters.getChannelType();
    mChannelName = finishMeetingParameters.getChannelName();
    mChannelAvatar = finishMeetingParameters.getChannelAvatar();
    mClosedItems = finishMeetingParameters.getClosedItems();
    mTotalItems = finishMeetingParameters.getTotalItems();
    mUserRole = finishMeetingParameters.getUserRole();
    this.listener = listener;
    // This is a shared instance that onDestroy destroys, so it must not be used after this
    // presenter is destroyed.
    mRepository = MeetingRepository.getInstance(dataManager);
    disposables = new CompositeDisposable();
    this.schedulerProvider = schedulerProvider;
  }

  public void onCreateView() {
    // Input setup runs before the default date title is set, so that text already passes through
    // the watcher and sets the button state.
    getMvpView(SaveMeetingMvpView::setupMeetingTitleInput);
    getMvpView(view -> view.setMeetingTitle(PrettyTimeHelper.generateTodaysDate()));
    getMvpView(view -> view.setItemsClosedProgressBar(mClosedItems, mTotalItems));
    trackReviewMeetingEvent();
    // Only the exact string "one-on-one" selects the one-on-one layout, and any other type is
    // shown as a team.
    if (mChannelType.equals("one-on-one")) {
      getMvpView(view -> view.setOneOnOneChannelTitle(mChannelName));
      getMvpView(view -> view.setOneOnOneMeetingAvatar(mChannelAvatar, mChannelGradient));
    } else {
      getMvpView(view -> view.setGroupChannelTitle(mChannelName));
      getMvpView(view -> view.setTeamMeetingAvatar(mChannelAvatar, mChannelGradient));
    }
  }

  @Override public void onDestroy() {
    // clear disposes the in-flight save, so its callbacks do not run after destruction.
    disposables.clear();
    MeetingRepository.destroyInstance();
    super.onDestroy();
  }

  public void onMeetingTitleChanged(String newTitle) {
    if (newTitle.trim().isEmpty()) {
      getMvpView(SaveMeetingMvpView::disablePositiveCta);
    } else {
      getMvpView(SaveMeetingMvpView::enablePositiveCta);
    }
  }

  public void finishMeeting(String meetingTitle, boolean sendViaEmail) {
    // An empty title returns without showing loading or calling the repository.
    if (meetingTitle.isEmpty()) return;
    listener.showLoading();
    // The buttons stay disabled until the request ends, which blocks a second save while one is in
    // flight.
    disableInteractiveViews();
    listener.hideKeyboard();
    Disposable disposable =
        mRepository.createMeeting(mChannelId, meetingTitle, sendViaEmail)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(new DisposableSingleObserver<MeetingRealm>() {
              @Override public void onSuccess(MeetingRealm meetingRealm) {
                Log.d(TAG, "Meeting created with id " + meetingRealm.getId());
                mResultCode = Activity.RESULT_OK;
                enableInteractiveViews();
                listener.hideLoading();
                listener.onMeetingSaved(meetingRealm.getName(), meetingRealm.getNextRecurringDate());
              }

              @Override public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
                // On failure the title is kept and the button is re-enabled, so the user can
                // retry.
                mResultCode = Activity.RESULT_CANCELED;
                listener.showError(R.string.finish_meeting_on_error);
                enableInteractiveViews();
                listener.hideLoading();
              }
            });
    // Tracked so onDestroy can dispose it.
    disposables.add(disposable);
  }

  private void disableInteractiveViews() {
    getMvpView(SaveMeetingMvpView::disablePositiveCta);
    listener.hideHomeButton();
  }

  private void enableInteractiveViews() {
    getMvpView(SaveMeetingMvpView::enablePositiveCta);
    listener.showHomeButton();
  }

  private void trackReviewMeetingEvent() {
    TrackingManager.getInstance().trackReviewMeeting(mChannelType, mUserRole);
  }
}
