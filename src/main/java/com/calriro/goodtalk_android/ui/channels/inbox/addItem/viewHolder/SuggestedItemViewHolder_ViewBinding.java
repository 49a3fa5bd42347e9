/*
 * Wires the row holder's single text field to the view with its id, failing if that view is
 * missing or of the wrong type, and nulls it again on unbind.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;

public class SuggestedItemViewHolder_ViewBinding implements Unbinder {
    private SuggestedItemViewHolder target;

    @UiThread
    public SuggestedItemViewHolder_ViewBinding(SuggestedItemViewHolder target, View source) {
        this.target = target;

        // Throws when the row layout lacks this id or the view is not a SoapBoxTextView.
        target.suggestedItem = Utils.findRequiredViewAsType(source, R.id.add_item_suggested_item, "field 'suggestedItem'", SoapBoxTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestedItemViewHolder target = this.target;
        // Unbinding twice throws, since the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.suggestedItem = null;
    }
}
