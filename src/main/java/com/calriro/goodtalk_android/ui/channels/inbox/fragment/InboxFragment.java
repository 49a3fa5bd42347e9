/*
 * Displays one channel's inbox as a paged, pull-to-refresh list. It forwards user gestures, push
 * broadcasts and activity results to an InboxPresenter, which calls back through the InboxMvpView
 * methods to change the adapter, the loaders and the empty view. onAttach must run before
 * onCreateView, because the presenter is built with the host listener that onAttach stores. Long
 * clicks and swipes skip the presenter and go straight to the host activity. The push receiver is
 * registered only between onResume and onPause.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.channels.InboxAdapter;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;
import com.calriro.goodtalk_android.ui.channels.PaginationScrollListener;
import com.calriro.goodtalk_android.ui.channels.inbox.itemActions.InboxActionsItemTouchHelper;
import com.calriro.goodtalk_android.ui.channels.viewholders.ItemViewHolder;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.AddItemParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;

import java.util.List;

/**
 * A fragment showing a channel's inbox in a list with swipe-to-refresh.
 * <p>
 * Items can be clicked, long-clicked, swiped for actions and dragged to reorder.
 */
public class InboxFragment
        extends Fragment
        implements InboxAdapter.OnItemClickListener, InboxMvpView, InboxActionsItemTouchHelper.ItemTouchHelperListener {

    public static final String TAG = "InboxFragment";

    /**
     * Host activity, stored by onAttach, which throws if the activity does not implement
     * InboxFragmentListener; it is also handed to the presenter.
     */
    private InboxFragmentListener mListener;

    /**
     * The four views below are filled by ButterKnife in onCreateView and set back to null by
     * unbind in onDestroyView, so they must not be used after the view is destroyed.
     */
    @BindView(R.id.inbox_fragment_recycler_view)
    public EmptyStateRecyclerView inboxRecyclerView;

    @BindView(R.id.inbox_fragment_swipe_refresh_layout)
    public SwipeRefreshLayout inboxSwipeLayout;

    @BindView(R.id.inbox_fragment_list_view_empty_view)
    public View emptyView;

    /**
     * Loading placeholder; setEmptyView chooses between it and emptyView as the list's empty view.
     */
    @BindView(R.id.inbox_fragment_skeleton_view)
    public View skeletonView;

    /**
     * Created in setupAdapter, so every method that uses the adapter needs setupAdapter to have
     * run first.
     */
    private InboxAdapter mInboxAdapter;
    private Unbinder unbinder;
    /**
     * A new presenter is built in each onCreateView and torn down in onDestroyView.
     */
    private InboxPresenter mPresenter;

    private ActivityNavigationHelper mActivityNavigationHelper;
    /**
     * Kept so that onDragHandleClicked can start drags on it.
     */
    private ItemTouchHelper mTouchHelper;

    // Receives push payload broadcasts and updates the inbox accordingly
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras has no payload to parse, so it is ignored.
            if (intent == null || intent.getExtras() == null) {
                return;
            }
            Bundle notificationData = intent.getExtras();
            String type = PayloadParser.getType(notificationData);
            // Types that do not contain "pusher" are dropped silently, while a "pusher" type not
            // matched below is logged as an error.
            if (type.contains("pusher")) {
                switch (type) {
                    case "item-added-pusher": {
                        // Each case reads the item id from the same payload and passes it to the
                        // matching presenter call.
                        int itemId = PayloadParser.getItemId(notificationData);
                        mPresenter.addItemToInboxFromPusher(itemId);
                        break;
                    }
                    case "item-updated-pusher": {
                        int itemId = PayloadParser.getItemId(notificationData);
                        mPresenter.updateInboxFromPusher(itemId);
                        break;
                    }
                    case "item-deleted-pusher": {
                        int itemId = PayloadParser.getItemId(notificationData);
                        mPresenter.deleteItemInInboxFromPusher(itemId);
                        break;
                    }
                    default:
                        Log.e(TAG, "unrecognized pusher type " + type);
                }
            }
        }
    };

    /**
     * The bundle must hold an int "channelId", which onCreateView reads; Bundle.getInt gives 0 if
     * the key is absent.
     */
    public static InboxFragment getInstance(Bundle bundle) {
        InboxFragment inboxFragment = new InboxFragment();
        inboxFragment.setArguments(bundle);
        return inboxFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        unbinder = ButterKnife.bind(this, view);
        final Bundle args = getArguments();
        final int channelId = args.getInt("channelId");
        // The activity must be attached here, because the data manager and scheduler provider come
        // from its application.
        final GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
        mPresenter = new InboxPresenter(this, app.getDataManager(), channelId,
                app.getSchedulerProviderManager(), mListener);
        mActivityNavigationHelper = new ActivityNavigationHelper();
        // Runs only after the presenter and the navigation helper exist, so the presenter can call
        // back into any view method.
        mPresenter.onCreateView();
        return view;
    }

    @Override
    public void setupAdapter() {
        // One column makes the grid a plain vertical list; the same manager is also passed to the
        // pagination listener below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        inboxRecyclerView.setLayoutManager(gridLayoutManager);

        mInboxAdapter = new InboxAdapter(this, getContext());

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setRemoveDuration(300);
        inboxRecyclerView.setItemAnimator(itemAnimator);

        // This fragment is the listener, so swipes and drags arrive at onSwiped, onMove and
        // onMoveEnded.
        InboxActionsItemTouchHelper callback = new InboxActionsItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        mTouchHelper = new ItemTouchHelper(callback);
        mTouchHelper.attachToRecyclerView(inboxRecyclerView);

        // loadMoreItems asks for the next page with refresh false and the second flag true, the
        // same presenter call that getChannelInbox makes with that flag false; isLastPage and
        // isLoading report the presenter's paging state.
        inboxRecyclerView.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {

            @Override
            public void loadMoreItems() {
                mPresenter.getChannelInbox(false, true);
            }

            @Override
            public boolean isLastPage() {
                return mPresenter.isLastPage();
            }

            @Override
            public boolean isLoading() {
                return mPresenter.isLoading();
            }
        });
        inboxRecyclerView.setAdapter(mInboxAdapter);
    }

    @Override
    public void setEmptyView(int viewId) {
        // The skeleton id puts the skeleton in the empty slot and hides the text view; any other
        // id hides the skeleton and uses emptyView instead.
        if (viewId == R.id.inbox_fragment_skeleton_view) {
            inboxRecyclerView.setEmptyView(skeletonView);
            emptyView.setVisibility(View.GONE);
        } else {
            skeletonView.setVisibility(View.GONE);
            inboxRecyclerView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views first and then lets the presenter shut down; a fresh presenter is made
        // by the next onCreateView.
        unbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void showBottomLoader() {
        mInboxAdapter.addBottomLoader();
    }

    @Override
    public void hideBottomLoader() {
        mInboxAdapter.removeBottomLoader();
    }

    @Override
    public void setupOnRefreshListener() {
        inboxSwipeLayout.setOnRefreshListener(() -> mPresenter.onRefresh());
    }

    /**
     * Calls the presenter to summarize an item.
     */
    public void onSummarizeItem(int itemId) {
        mPresenter.onSummarizeItem(itemId);
    }

    @Override
    public void hideLoading() {
        // The pull-to-refresh spinner doubles as the loading indicator for both showLoading and
        // hideLoading.
        inboxSwipeLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        inboxSwipeLayout.setRefreshing(true);
    }

    @Override
    public void setInboxItems(List<ItemRealm> items) {
        mInboxAdapter.setItemsList(items);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InboxFragmentListener) {
            mListener = (InboxFragmentListener) context;
        } else {
            throw new RuntimeException("Activity must implement InboxFragmentListener");
        }
    }

    @Override
    public void onItemClicked(ItemRealm itemRealmObject) {
        mPresenter.onItemClicked(itemRealmObject);
    }

    @Override
    public void onItemLongClicked(ItemRealm itemRealmObject) {
        // Long clicks go straight to the host activity, not through the presenter.
        mListener.onItemLongClicked(itemRealmObject);
    }

    @Override
    public void launchItemActivity(ItemDetailParameters itemDetailParameters, int requestCode) {
        mActivityNavigationHelper.navigateToItemActivityForResult(this, getActivity(), requestCode, itemDetailParameters);
    }

    @Override
    public void onFeedbackLoopClicked(ItemRealm itemRealmObject, int position) {
        mPresenter.onFeedbackLoopClicked(itemRealmObject, position);
    }

    @Override
    public void updateItem(ItemRealm itemRealmObject, int position) {
        mInboxAdapter.setItemAtPosition(itemRealmObject);
    }

    @Override
    public void restoreItem(ItemRealm itemRealmObject, int position) {
        mInboxAdapter.restoreItem(itemRealmObject, position);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only item rows react to a swipe. The host receives the item's index in the adapter's
        // item list, found by id, rather than the raw swiped position.
        if (viewHolder instanceof ItemViewHolder) {
            final ItemRealm itemRealmObject = mInboxAdapter.getItemRealmObject(position);
            final int adapterRemovedPosition = mInboxAdapter.getPositionInItemsList(itemRealmObject.getId());
            mListener.onItemSwiped(itemRealmObject, adapterRemovedPosition);
        }
    }

    @Override
    public void refreshInboxWithLocalData() {
        mPresenter.refreshInboxWithLocalData();
    }

    /**
     * Public entry for callers outside the view interface; passes the given list position straight
     * to the presenter.
     */
    public void deleteItem(ItemRealm realmObject, int adapterRemovedPosition) {
        mPresenter.deleteItem(realmObject, adapterRemovedPosition);
    }

    @Override
    public void deleteItemFromInbox(ItemRealm itemRealmObject) {
        //delete item from the adapter.
        final int adapterRemovedPosition = mInboxAdapter.getPositionInItemsList(itemRealmObject.getId());
        // The position is read before this removal changes the list, and that earlier position is
        // then passed to the presenter's delete.
        deleteItemFromAdapter(itemRealmObject.getId());
        mPresenter.updateProgressCircleOnDelete(itemRealmObject);
        mPresenter.deleteItem(itemRealmObject, adapterRemovedPosition);
    }

    @Override
    public void onMove(int oldPosition, int newPosition) {
        // Never move an item into position 0
        if (newPosition == 0) {
            newPosition = 1;
        }
        final ItemRealm movedItem = mInboxAdapter.getItemRealmObject(oldPosition);
        mInboxAdapter.moveItem(movedItem, oldPosition, newPosition);
    }

    @Override
    public void onMoveEnded(int fromPosition, int toPosition) {
        // Never move an item into position 0
        if (toPosition == 0) {
            toPosition = 1;
        }
        // The moved item now sits at toPosition, and the id of the row just above it is sent as
        // the anchor. For example, a drop at 4 sends the id of row 3, while a drop at 0 is clamped
        // to 1 and sends null, since row 0 never takes a moved item.
        final ItemRealm movedItem = mInboxAdapter.getItemRealmObject(toPosition);
        ItemRealm priorItem = mInboxAdapter.getItemRealmObject(toPosition - 1);

        Integer priorItemId = toPosition == 1 ? null : priorItem.getId();
        mPresenter.updateItemPriority(movedItem, priorItemId, fromPosition, toPosition);
    }

    @Override
    public void setInboxSortType(InboxSortType inboxSortType) {
        mPresenter.setCurrentSortType(inboxSortType);
        // Redraws every row after the presenter's sort type has changed.
        mInboxAdapter.notifyDataSetChanged();
    }

    @Override
    public void moveItem(ItemRealm itemRealmObject, int fromPosition, int toPosition) {
        mInboxAdapter.moveItem(itemRealmObject, fromPosition, toPosition);
    }

    @Override
    public void onDragHandleClicked(RecyclerView.ViewHolder viewHolder) {
        // Pull-to-refresh stays off for the whole drag; enableSwipeRefresh turns it back on.
        mTouchHelper.startDrag(viewHolder);
        inboxSwipeLayout.setEnabled(false);
    }

    @Override
    public void enableSwipeRefresh() {
        inboxSwipeLayout.setEnabled(true);
    }

    /*
     * Implemented by the host activity to handle events from this fragment.
     */
    public interface InboxFragmentListener {

        /**
         * This fragment calls only this method and onItemSwiped on the listener; it calls none of
         * the others itself.
         */
        void onItemLongClicked(ItemRealm itemRealmObject);

        void onItemSwiped(ItemRealm itemRealmObject, int position);

        void showErrorSnackbar(int errorResourceId);

        void showSummarizeItemSnackBar(int channelSortOrder);

        void updateChannel(int channelId, boolean hasUnread, boolean updateInbox);

        void updateChannel(int channelId, boolean hasUnread);

        void updateProgressCircleOnItemDelete(String channelName);

        void updateProgressCircleOnItemDeleteError(String channelName);

        void updateProgressCircleOnItemUpdate(String channelName);

    }

    /**
     * Loads with the second flag false, passing refresh through; the pagination listener uses the
     * same call with that flag true.
     */
    public void getChannelInbox(boolean refresh) {
        mPresenter.getChannelInbox(refresh, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts with this action match. Priority 1 sets this receiver's place among
        // ordered-broadcast receivers, and RECEIVER_NOT_EXPORTED admits only broadcasts sent from
        // within the app.
        final IntentFilter intentFilter = new IntentFilter("com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION");
        intentFilter.setPriority(1);
        ContextCompat.registerReceiver(getActivity(), notificationReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume on the same activity, so the receiver is never
        // left registered while the fragment is paused.
        getActivity().unregisterReceiver(notificationReceiver);
    }

    @Override
    public void addItem(ItemRealm itemRealmObject) {
        mInboxAdapter.addItem(itemRealmObject);
    }

    @Override
    public void deleteItemFromAdapter(int itemId) {
        mInboxAdapter.removeItemById(itemId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // View and summarize results reload the returned item whenever data is present,
            // whatever the result code. Edit results act only on RESULT_OK. A missing itemId extra
            // reads as -1.
            case ActivityNavigationHelper.VIEW_ITEM_REQUEST_CODE:
            case ActivityNavigationHelper.SUMMARIZE_ITEM_REQUEST_CODE: {
                if (data != null) {
                    int itemId = data.getIntExtra("itemId", -1);
                    mPresenter.getItem(itemId, false);
                }
                break;
            }
            case ActivityNavigationHelper.EDIT_ITEM_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    int itemId = data.getIntExtra("itemId", -1);
                    mPresenter.onSuccessfulItemUpdated(itemId);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void updateItem(ItemRealm itemRealmObject) {
        mInboxAdapter.setItemAtPosition(itemRealmObject);
    }

    public void onEditItemOptionClicked(ItemRealm itemRealmObject) {
        mPresenter.onEditItemOptionClicked(itemRealmObject);
    }

    @Override
    public void launchAddItemActivity(AddItemParameters addItemParameters, int requestCode) {
        mActivityNavigationHelper.navigateToAddItemActivityForResult(this, getActivity(), requestCode, addItemParameters);
    }

    @Override
    public void onRepeatingIconClicked(ItemRealm mItemRealmObject) {
        mPresenter.onRepeatingIconClicked(mItemRealmObject);
    }
}
