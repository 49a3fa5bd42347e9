/*
 * Inbox item row. bind stores the item and fills the title, author, elapsed time, comment count,
 * repeating toggle, drag handle and feedback-loop ring, wiring each control to the caller's
 * OnItemClickListener. drawFeedbackLoop derives the ring and button look from the item's current
 * state string. The stored item also backs isSwipeable, which gates the feedback button and can be
 * queried from outside.
 */
package com.calriro.goodtalk_android.ui.channels.viewholders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.ItemRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.InboxAdapter;
import com.calriro.goodtalk_android.ui.channels.InboxSortType;
import com.calriro.goodtalk_android.ui.channels.inbox.InboxBaseListObject;
import com.calriro.goodtalk_android.ui.channels.inbox.fragment.InboxPresenter;
import com.calriro.goodtalk_android.utilities.prettyTime.PrettyTimeHelper;
import com.varunest.sparkbutton.SparkButton;

import rjsv.circularview.CircleView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.channels_view_list_item_foreground_layout)
    public RelativeLayout foregroundView;

    @BindView(R.id.channels_view_list_item_background_layout)
    public RelativeLayout backgroundView;

    @BindView(R.id.channels_view_list_item_title)
    public SoapBoxTextView itemTitle;

    @BindView(R.id.channels_view_list_item_author_name)
    public SoapBoxTextView authorName;

    @BindView(R.id.channels_view_list_item_timestamp)
    public SoapBoxTextView createdAtTimeStamp;

    @BindView(R.id.channels_view_list_item_comments_count)
    public SoapBoxTextView commentCount;

    @BindView(R.id.channels_view_list_item_repeating_item)
    public ImageView repeatingItem;

    @BindView(R.id.channels_view_drag_handle)
    public ImageView dragHandle;

    @BindView(R.id.channels_view_list_item_feedback_loop_circle)
    public CircleView feedbackProgress;

    @BindView(R.id.channels_view_list_item_feedback_loop_button)
    public SparkButton feedbackButton;

    @BindView(R.id.channels_view_list_item_feedback_loop_check_mark)
    public ImageView feedbackCheckMark;

    @BindView(R.id.channels_view_list_item_feedback_loop_button_container)
    public View feedbackContainer;

    @BindView(R.id.channels_view_list_item)
    public View viewContainer;

    /**
     * Set by bind and null until the first bind, so isSwipeable returns false for an unbound
     * holder.
     */
    ItemRealm itemRealm;

    public ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public void bind(InboxAdapter.OnItemClickListener listener, final ItemRealm itemRealm, Context context, int currentInboxPosition) {
        // Stored before the views are bound, so isSwipeable, which the feedback button's handler
        // calls, sees this item.
        this.itemRealm = itemRealm;

        bindItemViews(listener, itemRealm, context, currentInboxPosition);

        // A long press on the foreground always consumes the event by returning true.
        foregroundView.setOnLongClickListener(v -> {
            listener.onItemLongClicked(itemRealm);
            return true;
        });
    }

    protected void bindItemViews(InboxAdapter.OnItemClickListener listener, final ItemRealm itemRealm, Context context, int currentInboxPosition) {
        // The read flag drives the selected state of both the container and the title, and also
        // the title weight: bold when unread, regular when read.
        boolean isRead = itemRealm.isRead();

        viewContainer.setSelected(itemRealm.isRead());
        authorName.setText(itemRealm.getAuthor().getName());

        String elapsedTimeFormatted = PrettyTimeHelper.generateTimeElapsedText(context, itemRealm.getCreatedAt());
        // Prefixed with a dash so it reads as a continuation of the author name.
        createdAtTimeStamp.setText(" - " + elapsedTimeFormatted);

        itemTitle.setSelected(itemRealm.isRead());
        itemTitle.setText(itemRealm.getTitle());

        // The drag handle shows only for plain items (TYPE_ITEM), and only while the static sort
        // type in InboxPresenter is PRIORITY. Every other view type hides it.
        if (getItemViewType() == InboxBaseListObject.TYPE_ITEM) {
            if (InboxPresenter.mCurrentSortType.equals(InboxSortType.PRIORITY)) {
                dragHandle.setVisibility(View.VISIBLE);
            } else {
                dragHandle.setVisibility(View.GONE);
            }

        } else {
            dragHandle.setVisibility(View.GONE);
        }

        // A long press on the handle passes this holder itself to the listener and consumes the
        // event.
        dragHandle.setOnLongClickListener(v -> {
            listener.onDragHandleClicked(this);
            return true;
        });

        if (isRead) {
            itemTitle.setTypeface(Typeface.DEFAULT);
        } else {
            itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Handlers are replaced on every bind, so a recycled row never acts on an earlier item.
        foregroundView.setOnClickListener(v -> listener.onItemClicked(itemRealm));

        commentCount.setText(String.valueOf(itemRealm.getCommentCount()));

        repeatingItem.setSelected(itemRealm.isRepeating());

        // Does nothing for items that are not in the inbox. Otherwise it flips the icon from the
        // item's current flag before notifying the listener, and leaves the item itself untouched
        // here.
        repeatingItem.setOnClickListener(v -> {
            if (!itemRealm.isInInbox()) {
                return;
            }
            repeatingItem.setSelected(!itemRealm.isRepeating());
            listener.onRepeatingIconClicked(itemRealm);
        });

        drawFeedbackLoop(itemRealm, context);

        feedbackButton.setOnClickListener(v -> {
            // Taps are ignored for items that are not swipeable: no bound item, not in the inbox,
            // no channel, or an archived channel.
            if (!isSwipeable()) {
                return;
            }

            // Only "open" and "closed" get an immediate visual toggle; other states just reach the
            // listener. A null state string makes the switch throw NullPointerException.
            switch (itemRealm.getCurrentState()) {
                case "open":
                    feedbackButton.setActiveImage(R.drawable.check_grey);
                    feedbackButton.setChecked(true);
                    break;
                case "closed":
                    feedbackButton.setChecked(false);
                    break;
            }
            // currentInboxPosition is the value given at bind time, captured by the lambda.
            listener.onFeedbackLoopClicked(itemRealm, currentInboxPosition);
        });
    }


    /**
     * Draw feedback loop button and handle its states
     */
    private void drawFeedbackLoop(ItemRealm itemRealm, Context context) {
        // Each state maps to a ring setup. open is grey at 0 of 1. open_with_next_steps is blue
        // and counts finished steps, so 5 steps with 2 open gives 3 of 5. closed is grey at 0 of 1
        // but checked. summarized_and_closed is a full blue ring. closed_with_next_steps and
        // verified share a full green ring. Any other state changes nothing, so the previous look
        // stays on a recycled row.
        switch (itemRealm.getCurrentState()) {
            case "open":
                setFeedbackLoopState(false, R.drawable.check_grey, R.color.item_not_summarized_dark_grey, R.color.item_not_summarized_light_grey, 1, 0, context);
                break;
            case "open_with_next_steps":
                setFeedbackLoopState(false, R.drawable.check_grey, R.color.softBlue, R.color.fadedSoftBlue, itemRealm.getNextStepCount(), itemRealm.getNextStepCount() - itemRealm.getOpenNextStepCount(), context);
                break;
            case "closed":
                setFeedbackLoopState(true, R.drawable.check_grey, R.color.item_not_summarized_dark_grey, R.color.item_not_summarized_light_grey, 1, 0, context);
                break;
            case "summarized_and_closed":
                setFeedbackLoopState(true, R.drawable.ic_check_blue, R.color.softBlue, R.color.item_not_summarized_light_grey, 1, 1, context);
                break;
            case "closed_with_next_steps":
            case "verified":
                setFeedbackLoopState(true, R.drawable.ic_check_green, R.color.electric_green, R.color.item_not_summarized_light_grey, 1, 1, context);
                break;
        }
    }

    /**
     * active sets the button's checked state and drawbleId its checked image. progress and
     * maxProgress set the ring's value and range. The two color ids are resolved through the
     * context for the filled part and the remaining arc.
     */
    private void setFeedbackLoopState(boolean active, int drawbleId, int progressColor,
                                      int endArcColor, int maxProgress, int progress, Context context) {

        feedbackButton.setActiveImage(drawbleId);
        feedbackButton.setChecked(active);

        feedbackProgress.setProgressColor(ContextCompat.getColor(context, progressColor));
        feedbackProgress.setArcColor(ContextCompat.getColor(context, endArcColor));
        feedbackProgress.setMaximumValue(maxProgress);
        feedbackProgress.setProgressValue(progress);
    }

    public boolean isSwipeable() {
        // All four conditions must hold: an item is bound, it is still in the inbox, it has a
        // channel, and that channel is not archived.
        return (itemRealm != null && itemRealm.isInInbox() && itemRealm.getChannel()!=null && !itemRealm.getChannel().isArchived());
    }
}
