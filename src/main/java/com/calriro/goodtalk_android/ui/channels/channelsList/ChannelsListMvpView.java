/*
 * Contract the presenter uses to drive the channel list screen; ChannelsListFragment implements
 * it, and most calls pass straight through to the host activity.
 */
package com.calriro.goodtalk_android.ui.channels.channelsList;

import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.base.MvpView;

import java.util.List;

public interface ChannelsListMvpView extends MvpView {

  void setupChannelsListRecyclerView(boolean showArchivedChannels);

  void setChannelsList(List<ChannelRealm> channels);

  void showLoading();

  void hideLoading();

  void setupSwipeRefreshListener();

  void showCreateAgendaButton();

  void hideCreateAgendaButton();

  /**
   * Called only when the active channel list comes back empty; the fragment answers by showing the
   * welcome screen.
   */
  void toggleEmptyView();

  void showErrorSnackbar(int stringResId);

  void toggleUpNavigation(boolean showArchivedChannels);
}
