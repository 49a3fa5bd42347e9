/*
 * Connects ViewMembersActivity's annotated view fields to views found by id under a root view, and
 * routes clicks on the search view to onSearchViewClicked. unbind reverses this by clearing every
 * field and detaching the click listener, after which the activity's view fields are null. Every
 * lookup is required, so a missing id fails at bind time with the quoted field description in its
 * message.
 */
package com.calriro.goodtalk_android.ui.channels.viewMembers;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.EmptyStateRecyclerView;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class ViewMembersActivity_ViewBinding implements Unbinder {

    private ViewMembersActivity target;
    /**
     * Kept so unbind can detach the click listener set on this view.
     */
    private View searchViewTarget;

    @UiThread
    public ViewMembersActivity_ViewBinding(ViewMembersActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewMembersActivity_ViewBinding(final ViewMembersActivity target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.view_members_toolbar, "field 'toolbar'", Toolbar.class);
        target.viewMembersRecyclerView = Utils.findRequiredViewAsType(view, R.id.view_members_recycler_view, "field 'viewMembersRecyclerView'", EmptyStateRecyclerView.class);
        target.viewMembersCount = Utils.findRequiredViewAsType(view, R.id.view_members_count, "field 'viewMembersCount'", SoapBoxTextView.class);
        target.swipeRefreshListener = Utils.findRequiredViewAsType(view, R.id.view_members_swipe_refresh_layout, "field 'swipeRefreshListener'", SwipeRefreshLayout.class);
        target.toolbarProgress = Utils.findRequiredViewAsType(view, R.id.view_members_toolbar_progress, "field 'toolbarProgress'", ProgressBar.class);
        // One lookup serves both the searchViewTarget field and the click handler, which is why
        // the description names both.
        View viewId = Utils.findRequiredView(view, R.id.view_members_search_view, "field 'viewMembersSearchView' and method 'onSearchViewClicked'");
        target.viewMembersSearchView = Utils.castView(viewId, R.id.view_members_search_view, "field 'viewMembersSearchView'", SearchView.class);
        searchViewTarget = viewId;
        // The debouncing listener drops a repeated tap that arrives in quick succession.
        viewId.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchViewClicked();
            }
        });
        target.emptyView = Utils.findRequiredView(view, R.id.view_members_empty_view, "field 'emptyView'");
        target.rootView = Utils.findRequiredView(view, R.id.activity_view_members, "field 'rootView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewMembersActivity target = this.target;
        // A second unbind call fails, because the target reference is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.viewMembersRecyclerView = null;
        target.viewMembersCount = null;
        target.swipeRefreshListener = null;
        target.toolbarProgress = null;
        target.viewMembersSearchView = null;
        target.emptyView = null;
        target.rootView = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        searchViewTarget.setOnClickListener(null);
        searchViewTarget = null;
    }
}
