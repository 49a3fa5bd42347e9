/*
 * Fills one question row with the question's text and reports a click on the whole row to the
 * listener along with that question.
 */
package com.calriro.goodtalk_android.ui.channels.inbox.addItem.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.PromptingQuestionsRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.SuggestedItemsAdapter;

public class SuggestedItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.add_item_suggested_item)
    public SoapBoxTextView suggestedItem;

    public SuggestedItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(SuggestedItemsAdapter.OnSuggestedItemClickListener listener, PromptingQuestionsRealm question) {
        suggestedItem.setText(question.getQuestion());
        // The lambda captures this bind's question, so a recycled row reports only the question it
        // currently shows.
        itemView.setOnClickListener(view -> listener.onSuggestedItemClicked(question));
    }
}
