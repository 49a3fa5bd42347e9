/*
 * Binds AddItemActivity's annotated view fields. The constructor looks up each view by id under
 * the given source view, defaulting to the window's decor view, and assigns it after a type check;
 * unbind clears those fields so the activity stops holding the views.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;

public class AddItemActivity_ViewBinding implements Unbinder {
    private AddItemActivity target;

    @UiThread
    public AddItemActivity_ViewBinding(AddItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddItemActivity_ViewBinding(AddItemActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
        // field in the message, so a layout lacking any of these ids fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.add_item_toolbar, "field 'toolbar'", Toolbar.class);
        target.suggestedItemsList = Utils.findRequiredViewAsType(source, R.id.add_item_activity_suggested_items_list, "field 'suggestedItemsList'", RecyclerView.class);
        target.itemInput = Utils.findRequiredViewAsType(source, R.id.add_item_activity_item_input, "field 'itemInput'", SoapBoxEditText.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.add_item_activity_progress, "field 'loader'", ProgressBar.class);
        target.addItemActivity = Utils.findRequiredViewAsType(source, R.id.add_item_activity, "field 'addItemActivity'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddItemActivity target = this.target;
        // Clearing target first makes a second unbind throw IllegalStateException instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.suggestedItemsList = null;
        target.itemInput = null;
        target.loader = null;
        target.addItemActivity = null;
    }
}
