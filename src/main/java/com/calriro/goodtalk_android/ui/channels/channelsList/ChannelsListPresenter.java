/*
 * Loads the active or archived channel list on the io scheduler and delivers it to the view on the
 * ui scheduler, then subscribes the active channel ids to Pusher. Push updates trigger a
 * single-channel fetch, after which the whole list is reread from Realm. A bulk creation status
 * request merges placeholder rows for channels still being created into the list. Every
 * subscription goes into one CompositeDisposable that onDestroy clears, and the pollingChannels
 * flag couples onResume to the status callbacks.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList;

import android.util.Log;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.calendarSync.CalendarSyncRepository;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreationError;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreationSuccesses;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;
import com.calriro.goodtalk_android.ui.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class ChannelsListPresenter extends BasePresenter<ChannelsListMvpView> {

  private static final String TAG = "ChannelsListPresenter";
  private ChannelRepository repository;
  private CalendarSyncRepository calendarSyncRepository;
  private CompositeDisposable disposables;
  private SchedulerProvider schedulerProvider;
  private PusherManager pusherManager;
  private boolean showArchivedChannels;
  /**
   * True while bulk channel creation is being polled. onResume then skips the reload so the
   * in-progress placeholders are not replaced. It is cleared when the status reads
   * "completed" or the status request fails.
   */
  private boolean pollingChannels;

  public ChannelsListPresenter(ChannelsListMvpView mvpView, DataManager dataManager,
      SchedulerProvider schedulerProvider, PusherManager pusherManager, boolean showArchivedChannels) {
    super();
    // The view is attached before any getMvpView call, so onCreate's setup calls can reach the
    // fragment right away.
    attachView(mvpView);
    // Shared repository instances; onDestroy calls destroyInstance on the ChannelRepository one.
    repository = ChannelRepository.getInstance(dataManager);
    calendarSyncRepository = CalendarSyncRepository.getInstance(dataManager);
    disposables = new CompositeDisposable();
    this.schedulerProvider = schedulerProvider;
    this.pusherManager = pusherManager;
    this.showArchivedChannels = showArchivedChannels;
    this.pollingChannels = false;
  }

  public void onCreate() {
    // The RecyclerView and adapter must exist before any setChannelsList call, so this runs first.
    getMvpView(mvpView -> mvpView.setupChannelsListRecyclerView(showArchivedChannels));
    getMvpView(ChannelsListMvpView::setupSwipeRefreshListener);
    getMvpView(ChannelsListMvpView::showCreateAgendaButton);
    getMvpView(mvpView -> mvpView.toggleUpNavigation(showArchivedChannels));

    if (showArchivedChannels) {
      // The button is shown first and then hidden for the archived list, so the archived screen
      // ends without it.
      getMvpView(ChannelsListMvpView::hideCreateAgendaButton);
    }
  }

  public void getChannels() {
    getMvpView(ChannelsListMvpView::showLoading);

    Observable<List<ChannelRealm>> channelRealmObservable =
        showArchivedChannels ? repository.getArchivedChannels() : repository.getChannels();

    disposables.add(channelRealmObservable
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<List<ChannelRealm>>() {
          @Override public void onNext(List<ChannelRealm> channelRealm) {
            Log.d(TAG, "List of channels received");
            // An empty active list switches to the welcome screen without setting the list or
            // subscribing to Pusher; an empty archived list takes the else branch, so the adapter
            // gets an empty list and the empty-state view appears.
            if (channelRealm.isEmpty() && !showArchivedChannels) {
              getMvpView(ChannelsListMvpView::toggleEmptyView);
            } else {
              getMvpView(mvpView -> mvpView.setChannelsList(channelRealm));
              subscribeChannelsToPusherManager(channelRealm);
            }
          }

          @Override public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            // Loading is hidden only when the stream ends, by error or by completion; onNext
            // leaves the spinner running.
            getMvpView(ChannelsListMvpView::hideLoading);
          }

          @Override public void onComplete() {
            getMvpView(ChannelsListMvpView::hideLoading);
          }
        })
    );
  }

  private void subscribeChannelsToPusherManager(List<ChannelRealm> channelRealm) {
    // Only non-archived channels are subscribed; for example, channels 3 (active) and 7 (archived)
    // give [3], and an all-archived list passes an empty list.
    ArrayList<Integer> ids = new ArrayList<>();
    for (ChannelRealm realm : channelRealm) {
      if (!realm.isArchived()) {
        ids.add(realm.getId());
      }
    }
    pusherManager.subscribe(ids);
  }

  public void updateChannelFromPusher(int channelId) {
    getChannelById(channelId);
  }

  public void onResume() {
    // Skips the reload during a bulk creation status request so the placeholder rows are not
    // replaced by a list without them.
    if (!pollingChannels) {
      getChannels();
    }
  }

  private void getChannelById(int channelId) {
    disposables.add(repository.getChannelById(channelId)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<ChannelRealm>() {
          @Override public void onNext(ChannelRealm channelRealm) {
            Log.d(TAG, String.format("Channel with id %s updated", channelId));
            // The view receives the full list reread from Realm, picked by the same archived flag
            // as getChannels, rather than the single emitted channel.
            List<ChannelRealm> channelsFromRealm = showArchivedChannels
                ? repository.getArchivedChannelsFromRealm()
                : repository.getChannelsFromRealm();
            getMvpView(mvpView -> mvpView.setChannelsList(channelsFromRealm));
          }

          @Override public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
          }

          @Override public void onComplete() {

          }
        })
    );
  }

  public void pollBulkChannelsCreationStatus(int id, ArrayList<BulkChannel> bulkChannels) {
    // The flag is set before the request starts, so an onResume arriving before the response does
    // not reload over the placeholders.
    pollingChannels = true;
    getMvpView(ChannelsListMvpView::showLoading);

    disposables.add(calendarSyncRepository.getBulkChannelCreationStatus(id)
        .subscribeOn(schedulerProvider.io())
        .observeOn(schedulerProvider.ui())
        .subscribeWith(new DisposableObserver<BulkChannelCreation>() {
          @Override public void onNext(BulkChannelCreation bulkChannelCreation) {
            Log.d(TAG, "Successfully received channels creation status with id " + id);

            // Always starts from the active channels in Realm, whatever showArchivedChannels is,
            // and appends placeholders for channels not yet reported as succeeded or failed.
            List<ChannelRealm> channelsList = repository.getChannelsFromRealm();
            channelsList.addAll(getBulkChannelsInProgress(bulkChannelCreation, bulkChannels));
            getMvpView(mvpView -> mvpView.setChannelsList(channelsList));

            // Creation was completed
            if (bulkChannelCreation.getProgress().getStatus().equals("completed")) {
              // End polling
              pollingChannels = false;
              getMvpView(ChannelsListMvpView::hideLoading);
              // Failed creations are reported once, in a single error snackbar, when the status
              // reaches "completed".
              if (bulkChannelCreation.getErrors().size() > 0) {
                getMvpView(mvpView -> mvpView.showErrorSnackbar(R.string.channels_view_agendas_creation_error));
              }
            }
          }

          @Override public void onError(Throwable e) {
            Log.e(TAG, "onError: ", e);
            pollingChannels = false;
            getMvpView(ChannelsListMvpView::hideLoading);
          }

          @Override public void onComplete() {

          }
        }));
  }

  /**
   * A requested channel counts as in progress when its identifier is in neither the success list
   * nor the error list; for example, requests A, B and C with successes [A] and errors [C] yield a
   * placeholder only for B.
   */
  public List<ChannelRealm> getBulkChannelsInProgress(BulkChannelCreation bulkChannelCreation,
      ArrayList<BulkChannel> bulkChannels) {

    List<BulkChannel> bulkChannelsInProgress = new ArrayList<>();
    List<String> successChannelsUUID = getSuccessChannelsUUIDList(bulkChannelCreation);
    List<String> erroredChannelsUUID = getErroredChannelsUUIDList(bulkChannelCreation);

    for (BulkChannel bulkChannel : bulkChannels) {
      if (!successChannelsUUID.contains(bulkChannel.getIdentifier())
          && !erroredChannelsUUID.contains(bulkChannel.getIdentifier())) {
        bulkChannelsInProgress.add(bulkChannel);
      }
    }
    return generateChannelsFromBulkChannels(bulkChannelsInProgress);
  }

  private List<String> getErroredChannelsUUIDList(BulkChannelCreation bulkChannelCreation) {
    List<String> uuidList = new ArrayList<>();
    for (BulkChannelCreationError error : bulkChannelCreation.getErrors()) {
      uuidList.add(error.getIdentifier());
    }
    return uuidList;
  }

  private List<String> getSuccessChannelsUUIDList(BulkChannelCreation bulkChannelCreation) {
    List<String> uuidList = new ArrayList<>();
    for (BulkChannelCreationSuccesses success : bulkChannelCreation.getSuccesses()) {
      uuidList.add(success.getIdentifier());
    }
    return uuidList;
  }

  /**
   * Placeholders carry only name, channel type and next meeting from the request, which is enough
   * for the list to display them.
   */
  private ArrayList<ChannelRealm> generateChannelsFromBulkChannels(List<BulkChannel> bulkChannelsInProgress) {
    ArrayList<ChannelRealm> channelsList = new ArrayList<>();
    for (BulkChannel bulkChannel : bulkChannelsInProgress) {
      channelsList
          .add(new ChannelRealm(bulkChannel.getName(), bulkChannel.getChannelType(), bulkChannel.getNextMeeting()));
    }
    return channelsList;
  }

  @Override public void onDestroy() {
    // Disposing the subscriptions stops further callbacks into the view; the ChannelRepository
    // instance from the constructor is then destroyed, while the calendar sync repository is left
    // as is.
    disposables.clear();
    ChannelRepository.destroyInstance();
    super.onDestroy();
  }
}
