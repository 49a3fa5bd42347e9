/*
 * Loads the calendars for one provider through CalendarSyncRepository and keeps the user's chosen
 * calendar id and name until the screen closes. onCreate sets up the view and starts the first
 * load; getCalendars can run again on each refresh, moving work to the io scheduler and results to
 * the ui scheduler. The stored choice starts from the launch parameters, changes through
 * setSelectedCalendarDetails, and is handed to finishActivity on back or up. onDestroy must be
 * called to drop pending loads and the shared repository instance.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection;

import android.util.Log;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.local.realm.CalendarRealm;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.navigation.CalendarSelectionParameters;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class CalendarSelectionPresenter extends BasePresenter<CalendarSelectionMvpView> {

    private static final String TAG = "CalendarSelectionPresen";

    private CalendarSyncRepository repository;
    private SchedulerProvider schedulerProvider;
    private CompositeDisposable disposables;

    private String provider;
    private String selectedCalendarId;
    private String selectedCalendarName;

    public CalendarSelectionPresenter(CalendarSelectionMvpView mvpView, DataManager dataManager, SchedulerProvider schedulerProvider, CalendarSelectionParameters parameters) {
        attachView(mvpView);

        // Shared repository instance; onDestroy releases it with destroyInstance.
        repository = CalendarSyncRepository.getInstance(dataManager);

        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();

        // The name has no launch value and stays null until setSelectedCalendarDetails runs.
        selectedCalendarId = parameters.getSelectedCalendarId();
        provider = parameters.getProvider();
    }


    public void onCreate() {
        this.getMvpView(CalendarSelectionMvpView::setupToolbar);

        this.getMvpView((view) -> view.setupCalendarList(selectedCalendarId));

        this.getMvpView(CalendarSelectionMvpView::setupRefreshListener);

        this.getCalendars();
    }

    public void getCalendars() {
        // Loading is shown before subscribing; onComplete or onError hide it, onNext does not.
        this.getMvpView(CalendarSelectionMvpView::showLoading);

        // Each call adds a new subscription, so a refresh during a running load leaves both
        // running.
        disposables.add(
                repository.getCalendars(provider)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribeWith(new DisposableObserver<List<CalendarRealm>>() {
                            @Override
                            public void onNext(List<CalendarRealm> calendars) {
                                Log.d(TAG, "Calendars successfully retrieved");
                                // Every emitted list replaces the adapter rows on the ui
                                // scheduler.
                                getMvpView((view) -> view.setCalendarList(calendars));
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError: ", e);

                                getMvpView(CalendarSelectionMvpView::hideLoading);
                            }

                            @Override
                            public void onComplete() {
                                getMvpView(CalendarSelectionMvpView::hideLoading);
                            }
                        })
        );
    }

    public void onOptionsItemSelected(int menuItemId) {
        switch (menuItemId) {
            // Only the toolbar up button is handled; it behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    public void onBackPressed() {
        getMvpView((view) -> view.finishActivity(selectedCalendarId, selectedCalendarName));
    }

    @Override
    public void onDestroy() {
        // Disposing first stops results from reaching the view after it is gone.
        disposables.clear();
        CalendarSyncRepository.destroyInstance();
        super.onDestroy();
    }

    public void setSelectedCalendarDetails(String selectedCalendarId, String selectedCalendarName) {
        this.selectedCalendarId = selectedCalendarId;
        this.selectedCalendarName = selectedCalendarName;
    }
}
