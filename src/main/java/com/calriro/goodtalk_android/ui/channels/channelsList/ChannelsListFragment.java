/*
 * Shows a list of channels, either active or archived depending on a bundle argument, in a
 * swipe-to-refresh RecyclerView, and routes navigation and errors to the hosting activity.
 * onCreateView binds the views and then builds a ChannelsListPresenter from application-wide
 * managers; the presenter drives the screen through the ChannelsListMvpView methods, most of which
 * forward to the activity's listener. While the fragment is resumed, a broadcast receiver passes
 * channel-update pushes to the presenter. The host activity must implement
 * ChannelsListFragmentListener, and views must be bound before presenter.onCreate runs, because
 * that call sets up the RecyclerView and the refresh listener.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.BulkChannel;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.schedulers.SchedulerProviderManager;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.channels.channelsList.ChannelsListAdapter.ChannelListAdapter;
import com.calriro.goodtalk_android.ui.channels.viewholders.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChannelsListFragment extends Fragment implements ChannelsListMvpView,
    ChannelListAdapter.ChannelListAdapterListener {

  public static final String TAG = "ChannelsListFragment";
  @BindView(R.id.channels_list_fragment_recycler_view) EmptyStateRecyclerView channelsListRecyclerView;
  @BindView(R.id.channels_list_fragment_swipe_refresh_layout) SwipeRefreshLayout channelsListSwipeRefreshLayout;
  /**
   * Empty-state view that the RecyclerView shows in place of its rows when the adapter has none;
   * wired in setupChannelsListRecyclerView.
   */
  @BindView(R.id.channel_list_archived_agendas_empty_state) View archivedEmptyState;

  /**
   * Presenter for this fragment
   */
  private ChannelsListPresenter presenter;
  /**
   * {@link ButterKnife} ViewBinding unbinder
   */
  private Unbinder unbinder;
  /**
   * RecyclerView Adapter
   */
  private ChannelListAdapter adapter;
  /**
   * The host activity, captured in onAttach; every navigation action and error message from this
   * screen goes through it.
   */
  private ChannelsListFragmentListener listener;

  /**
   * Required empty public constructor.
   */
  public ChannelsListFragment() {

  }

  /**
   * Creates an instance of this fragment
   *
   * @param showArchivedChannel should show archived channels or not
   * @return returns a ChannelListFragment instance
   */
  public static ChannelsListFragment getInstance(boolean showArchivedChannel) {
    ChannelsListFragment channelsListFragment = new ChannelsListFragment();

    Bundle args = new Bundle();
    // onCreateView reads this same key back, so the fragment is expected to be created through
    // this method rather than the bare constructor.
    args.putBoolean("showArchivedChannel", showArchivedChannel);
    channelsListFragment.setArguments(args);

    return channelsListFragment;
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    // Fails fast at attach time with a RuntimeException if the host does not implement the
    // listener, instead of failing later on the first click.
    if (context instanceof ChannelsListFragmentListener) {
      listener = (ChannelsListFragmentListener) context;
    } else {
      throw new RuntimeException(context + " must implement ChannelsListFragmentListener");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view =  inflater.inflate(R.layout.fragment_channel_list, container, false);
    // Binding must come before the presenter is created, since presenter.onCreate immediately
    // calls setup methods that touch these bound fields; the unbinder is kept so onDestroyView can
    // release them.
    unbinder = ButterKnife.bind(this, view);

    boolean showArchivedChannels = getArguments().getBoolean("showArchivedChannel");

    // The cast requires the app's Application class to be GoodTalkApplication, which supplies the
    // data, scheduler and Pusher managers.
    GoodTalkApplication application = (GoodTalkApplication) getActivity().getApplication();
    DataManager dataManager = application.getDataManager();
    SchedulerProviderManager schedulerProviderManager = application.getSchedulerProviderManager();
    PusherManager pusherManager = application.getPusherManager();
    presenter = new ChannelsListPresenter(this, dataManager, schedulerProviderManager, pusherManager, showArchivedChannels);
    // Only sets up views and buttons; the first data load happens in onResume.
    presenter.onCreate();
    return view;
  }

  @Override public void onResume() {
    super.onResume();

    // Reloads the channels on every resume unless a bulk creation status request is in progress.
    presenter.onResume();

    IntentFilter pushReceiverActionIntent = new IntentFilter("com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION");
    // Priority 1 places this receiver ahead of default-priority (0) receivers when the broadcast
    // is sent as an ordered broadcast.
    pushReceiverActionIntent.setPriority(1);
    getActivity().registerReceiver(notificationReceiver, pushReceiverActionIntent);
  }

  @Override public void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so pushes arriving while the fragment is paused do
    // not update the list; the next onResume reload covers them instead.
    getActivity().unregisterReceiver(notificationReceiver);
  }

  @Override public void onDestroyView() {
    // The presenter disposes its subscriptions before unbind() nulls the views, so pending results
    // stop reaching views that no longer exist.
    presenter.onDestroy();
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override public void setupChannelsListRecyclerView(boolean showArchivedChannels) {
    // A new adapter is built on each call, with this fragment as the listener for channel clicks
    // and the show-archived action.
    adapter = new ChannelListAdapter(this, showArchivedChannels);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    channelsListRecyclerView.setLayoutManager(linearLayoutManager);
    channelsListRecyclerView.setItemAnimator(new DefaultItemAnimator());
    channelsListRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
    channelsListRecyclerView.setAdapter(adapter);
    channelsListRecyclerView.setEmptyView(archivedEmptyState);
  }

  @Override public void setChannelsList(List<ChannelRealm> channelsList) {
    adapter.setChannelsList(channelsList);
  }

  @Override public void showLoading() {
    channelsListSwipeRefreshLayout.setRefreshing(true);
  }

  @Override public void hideLoading() {
    channelsListSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void setupSwipeRefreshListener() {
    // Pull-to-refresh reruns the full channel fetch, which shows the spinner again and hides it
    // when the request ends.
    channelsListSwipeRefreshLayout.setOnRefreshListener(() -> presenter.getChannels());
  }

  @Override public void onChannelClicked(ChannelRealm channelRealm) {
    // Only the channel id is handed to the activity; the activity opens the channel from it.
    listener.launchChannelsActivity(channelRealm.getId());
  }

  /**
   * Callbacks the host activity must provide; onAttach enforces this.
   */
  public interface ChannelsListFragmentListener {
    void launchChannelsActivity(int channelId);

    void showArchivedChannels();

    void showCreateAgendaButton();

    void hideCreateAgendaButton();

    void toggleUpNavigation(boolean show);

    void showWelcomeFragment();

    void showError(int stringResId);
  }

  /**
   * Polls the creation status of the given bulk channels
   *
   * @param progressId id of the bulk channel creation progress
   */
  public void pollBulkChannelCreationStatus(int progressId, ArrayList<BulkChannel> bulkChannels) {
    // The presenter marks itself as polling here, which makes onResume skip its reload until the
    // status reports completion or the request fails.
    presenter.pollBulkChannelsCreationStatus(progressId, bulkChannels);
  }

  @Override public void onShowArchivedAgendas() {
    listener.showArchivedChannels();
  }

  @Override public void hideCreateAgendaButton() {
    listener.hideCreateAgendaButton();
  }

  @Override public void showCreateAgendaButton() {
    listener.showCreateAgendaButton();
  }

  @Override public void toggleEmptyView() {
    // The presenter calls this only when the active (non-archived) list comes back empty, and the
    // host replaces the list with its welcome screen.
    listener.showWelcomeFragment();
  }

  @Override public void showErrorSnackbar(int stringResId) {
    listener.showError(stringResId);
  }

  @Override public void toggleUpNavigation(boolean showArchivedChannels) {
    listener.toggleUpNavigation(showArchivedChannels);
  }

  /**
   * Receiver used to get Pusher messages while the app is running
   */
  private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      if (intent != null && intent.getExtras() != null) {
        Bundle bundle = intent.getExtras();
        // The payload type decides the action; only types containing "pusher" are considered, and
        // only "channel-updated-pusher" triggers work, while every other type is ignored.
        String action = PayloadParser.getType(bundle);

        if (action.contains("pusher")) {
          switch (action) {
            case "channel-updated-pusher":
              int channelId = PayloadParser.getChannelId(bundle);
              // The presenter fetches this one channel and then pushes the full reread list to the
              // adapter.
              presenter.updateChannelFromPusher(channelId);
              break;
            default:
              break;
          }
        }
      }
    }
  };
}
