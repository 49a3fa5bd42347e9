/*
 * Drives the past-meetings list by fetching one channel's past meetings page by page from the
 * meeting repository. It tracks whether a request is in flight and tells the view when to show the
 * refresh spinner or the bottom loading footer. Paging state is kept per channel in the
 * repository's static has-next and cursor maps, which this presenter resets on refresh and on
 * destroy. Results are fetched on the io scheduler and delivered on the ui scheduler, and the
 * subscriptions are held in a composite so they can be cleared along with the screen.
 */
package com.calriro.goodtalk_android.ui.channels.pastMeetings.listView;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingRepository;
import com.calriro.goodtalk_android.data.local.realm.MeetingRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;

public class PastMeetingsListPresenter extends BasePresenter<PastMeetingsListMvpView> {
    private static final String TAG = "MeetingsListPresenter";

    private CompositeDisposable disposables;
    private MeetingRepository mRepository;
    private SchedulerProvider schedulerProvider;

    private int mChannelId;
    /**
     * Set when a fetch starts and cleared on completion or error, and exposed to the scroll
     * listener through isLoading.
     */
    private boolean mIsLoading;

    public PastMeetingsListPresenter(PastMeetingsListMvpView mvpView, DataManager dataManager, SchedulerProvider schedulerProvider,
                                     PastMeetingParameters pastMeetingParameters) {
        attachView(mvpView);

        mRepository = MeetingRepository.getInstance(dataManager);
        disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;

        mChannelId = pastMeetingParameters.getChannelId();
    }

    public void onCreate() {
        // Order matters: the adapter must exist before getPastMeetings can push rows or footers
        // into it.
        getMvpView(PastMeetingsListMvpView::setupToolbar);
        getMvpView(PastMeetingsListMvpView::setupAdapter);
        getMvpView(PastMeetingsListMvpView::setupSwipeRefreshLayout);
        getPastMeetings();
    }

    @Override
    public void onDestroy() {
        // Drops the channel's has-next flag and cursor so a later screen for this channel starts
        // paging again from the first page.
        MeetingRepository.mHasNextMap.delete(mChannelId);
        MeetingRepository.mNextCursorMap.delete(mChannelId);
        MeetingRepository.destroyInstance();
        // Clearing disposes any pending fetch, so no callback reaches the view after the screen is
        // gone.
        disposables.clear();

        super.onDestroy();
    }

    public void onOptionsItemSelected(int itemId) {
        switch (itemId) {
            case android.R.id.home:
                getMvpView(PastMeetingsListMvpView::finishActivity);
                break;
        }
    }

    public void onMeetingClicked(MeetingRealm meetingRealm) {
        // The detail screen receives the channel id along with the id and name of the tapped row.
        PastMeetingParameters pastMeetingParameters = new PastMeetingParameters(mChannelId, meetingRealm.getId(), meetingRealm.getName());
        getMvpView(view -> view.navigateToPastMeetingsActivity(pastMeetingParameters));
    }

    public void getPastMeetings() {
        // Clears any footer left over from the previous page before deciding how to show the new
        // request.
        getMvpView(PastMeetingsListMvpView::removeLoadingFooter);

        // A channel with no entry counts as having more pages, so the first call for a channel
        // always fetches.
        if (MeetingRepository.mHasNextMap.get(mChannelId, true)) {
            // No cursor means the first page, which is shown with the pull-to-refresh spinner,
            // while a stored cursor means a later page, shown with the bottom footer. After a
            // refresh both entries are deleted, so the spinner path is taken.
            if (MeetingRepository.mNextCursorMap.get(mChannelId) == null) {
                getMvpView(PastMeetingsListMvpView::showRefreshingLoader);
            } else {
                getMvpView(PastMeetingsListMvpView::addLoadingFooter);
            }

            mIsLoading = true;

            disposables.add(mRepository.getPastMeetings(mChannelId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new DisposableSubscriber<List<MeetingRealm>>() {
                        @Override
                        public void onNext(List<MeetingRealm> meetingRealms) {
                            Log.d(TAG, "Past meetings received for channel " + mChannelId);
                            // Each emission replaces the adapter's rows with the received list
                            // rather than appending to them.
                            getMvpView(view -> view.updatePastMeetings(meetingRealms));
                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.e(TAG, "onError: ", t);
                            // Does the same clean-up as onComplete, so a failed page leaves
                            // neither the spinner nor the footer showing.
                            mIsLoading = false;
                            getMvpView(PastMeetingsListMvpView::removeLoadingFooter);
                            getMvpView(PastMeetingsListMvpView::hideRefreshingLoader);
                        }

                        @Override
                        public void onComplete() {
                            mIsLoading = false;
                            getMvpView(PastMeetingsListMvpView::removeLoadingFooter);
                            getMvpView(PastMeetingsListMvpView::hideRefreshingLoader);
                        }
                    }));
        }
    }

    public void onUpdateMeeting(int meetingId) {
        // Reads the meeting from local Realm storage, and nothing is sent to the view when it is
        // not found.
        MeetingRealm meetingRealm = mRepository.getMeetingByIdFromRealm(meetingId);
        if (meetingRealm != null) {
            getMvpView(view -> view.updateMeeting(meetingRealm));
        }
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean isLastPage() {
        // Uses the same default of true, so a channel not yet fetched is never treated as the last
        // page.
        return !MeetingRepository.mHasNextMap.get(mChannelId, true);
    }

    public void onRefreshMeetingsList() {
        // Deleting both entries makes the following getPastMeetings start again from the first
        // page with the spinner.
        MeetingRepository.mNextCursorMap.delete(mChannelId);
        MeetingRepository.mHasNextMap.delete(mChannelId);
        getPastMeetings();
    }
}
