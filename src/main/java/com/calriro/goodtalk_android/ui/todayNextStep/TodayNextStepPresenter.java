/*
 * Loads the user's next steps for today from a repository and pushes them to the attached view,
 * and toggles a step's closed state. Repository work is subscribed on the io scheduler and
 * observed on the ui scheduler. Every subscription is added to one CompositeDisposable, which
 * onDestroy clears. The constructor attaches the view, onCreate sets up the view, onResume and
 * refreshes load data, and onDestroy releases the shared repository instance.
 */
package com.calriro.goodtalk_android.ui.todayNextStep;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.nextStep.NextStepRepository;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.NextStepParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

public class TodayNextStepPresenter extends BasePresenter<TodayNextStepMvpView> {
    private static final String TAG = "TodayNextStepPresenter";
    private NextStepRepository repository;
    private int authUserId;
    private CompositeDisposable disposable;
    private SchedulerProvider schedulerProvider;

    public TodayNextStepPresenter(TodayNextStepMvpView todayNextStepMvpView, DataManager dataManager, SchedulerProvider schedulerProvider, int authUserId) {
        super();
        attachView(todayNextStepMvpView);
        // The repository comes from a shared instance; onDestroy calls destroyInstance, so a later
        // presenter gets a fresh one.
        this.repository = NextStepRepository.getInstance(dataManager);
        this.disposable = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        this.authUserId = authUserId;
    }

    public void onCreate(){
        // Both setup calls must come before any load, because updateNextStepsList writes into the
        // adapter that setupAdapter creates.
        getMvpView(TodayNextStepMvpView::setupSwipeRefreshListener);
        getMvpView(TodayNextStepMvpView::setupAdapter);
    }

    public void onResume(){
        getTodayNextSteps();
    }

    public void getTodayNextSteps() {
        getMvpView(TodayNextStepMvpView::showLoading);
        // The source is observed with a DisposableObserver, so it may emit several lists; each
        // onNext replaces the whole list, and the spinner stays on until onComplete or onError,
        // not just until the first emission.
        disposable.add(repository.getTodayNextSteps(authUserId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<List<NextStepRealm>>() {
                    @Override
                    public void onNext(List<NextStepRealm> nextSteps) {
                        Log.d(TAG, "Next steps received for user with " + authUserId);
                        getMvpView(mvpView -> mvpView.updateNextStepsList(nextSteps));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        getMvpView(TodayNextStepMvpView::hideLoading);
                        getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.today_next_steps_error));
                    }

                    @Override
                    public void onComplete() {
                        getMvpView(TodayNextStepMvpView::hideLoading);
                    }
                })
        );
    }

    public void updateNextStepState(NextStepRealm nextStep) {
        // The change is applied before the server is asked. Example: a step with closed=false
        // becomes true and is redrawn, and then updateNextStepState(id, true) is sent; the success
        // path only logs.
        nextStep.setClosed(!nextStep.isClosed());
        getMvpView(mvpView -> mvpView.updateNextStep(nextStep));

        disposable.add(repository.updateNextStepState(nextStep.getId(), nextStep.isClosed())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableSingleObserver<NextStepRealm>() {
                    @Override
                    public void onSuccess(NextStepRealm updatedNextStep) {
                        Log.d(TAG, "State changed for next step with id " + updatedNextStep.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                        // Flips the flag back, so in the example above closed returns to false and
                        // the item is redrawn in its old state before the error is shown.
                        nextStep.setClosed(!nextStep.isClosed());
                        getMvpView(mvpView -> mvpView.updateNextStep(nextStep));
                        getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.next_steps_on_update_state_error));
                    }
                })
        );
    }

    public void navigateToNextStepActivity(NextStepRealm nextStepRealm) {
        // The item and its channel are dereferenced in a chain, so getItem() and getChannel() must
        // both return non-null values here.
        NextStepParameters parameters = new NextStepParameters(nextStepRealm.getId(), nextStepRealm.getItem().getChannel().getId());
        getMvpView(mvpView -> mvpView.navigateToNextStepActivity(parameters));
    }

    @Override
    public void onDestroy() {
        NextStepRepository.destroyInstance();
        // clear() disposes every pending subscription, so no callback reaches the view after it is
        // destroyed, and the container can still take new subscriptions.
        disposable.clear();
        super.onDestroy();
    }
}
