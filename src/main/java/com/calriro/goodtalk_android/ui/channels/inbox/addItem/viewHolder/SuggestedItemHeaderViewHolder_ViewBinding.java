/*
 * Wires the header holder's four view fields to views found by id under the given root, and clears
 * them again on unbind. Each lookup fails immediately if the id is absent or, where a type is
 * given, has the wrong class.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SuggestedItemHeaderViewHolder_ViewBinding implements Unbinder {
    private SuggestedItemHeaderViewHolder target;

    @UiThread
    public SuggestedItemHeaderViewHolder_ViewBinding(SuggestedItemHeaderViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or not of the given class, naming
        // the field in the message.
        target.header = Utils.findRequiredViewAsType(source, R.id.add_item_group_header_label, "field 'header'", SoapBoxTextView.class);
        target.shuffle = Utils.findRequiredViewAsType(source, R.id.add_item_shuffle, "field 'shuffle'", ImageView.class);
        // Plain View lookup, so only presence is checked here, not the class.
        target.headerView = Utils.findRequiredView(source, R.id.add_item_group_header, "field 'headerView'");
        target.dropDownArrow = Utils.findRequiredViewAsType(source, R.id.add_item_drop_down, "field 'dropDownArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestedItemHeaderViewHolder target = this.target;
        // A second unbind throws instead of silently passing, because the target was nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first lets a repeated call reach the check above.
        this.target = null;

        target.header = null;
        target.shuffle = null;
        target.headerView = null;
        target.dropDownArrow = null;
    }
}
