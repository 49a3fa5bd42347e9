/*
 * Shows one next step as a row: its body text, a checkbox that mirrors the closed state, and a
 * strike-through grey title once the step is closed. Taps on the checkbox, the row and long
 * presses are passed to the adapter's listener along with the step. Row taps and long presses are
 * ignored for steps whose id is below zero, while checkbox taps are not checked against the id.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.viewHolders;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.local.realm.NextStepRealm;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.itemView.NextStepsAdapter;

public class NextStepsViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.next_steps_list_item_check_box) CheckBox nextStepsCheckBox;
  @BindView(R.id.next_steps_list_item_title) SoapBoxTextView nextStepsTitle;

  public NextStepsViewHolder(@NonNull View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(final NextStepRealm nextStep,
                   final NextStepsAdapter.OnNextStepClickListener listener,
                   final boolean checkable) {
    nextStepsTitle.setText(nextStep.getBody());
    nextStepsCheckBox.setChecked(nextStep.isClosed());
    // When checkable is false the checkbox is disabled, so it shows the state but its click
    // listener receives no taps.
    nextStepsCheckBox.setEnabled(checkable);
    nextStepsCheckBox.setOnClickListener(v -> {
      listener.onNextStepStateClicked(nextStep);
    });
    itemView.setOnClickListener(v -> {
      // Steps with negative ids, e.g. -1, get no row-click callback.
      if (nextStep.getId() > -1){
        listener.onNextStepClicked(nextStep);
      }
    });
    itemView.setOnLongClickListener(v -> {
      if (nextStep.getId() > -1){
        // The position is read when the long press happens, so it reflects moves made after
        // binding.
        listener.onNextStepLongClicked(nextStep, getAdapterPosition());
        // Returning true consumes the long press; false for negative ids lets it fall through
        // unhandled.
        return true;
      }
      return false;
    });
    if (nextStep.isClosed()) {
      // OR adds the strike flag without touching other paint flags, and the else branch removes it
      // with AND-NOT; both are needed because recycled holders keep the flags of the previous
      // step.
      nextStepsTitle.setPaintFlags(nextStepsTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      nextStepsTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dividerGray));

    } else {
      nextStepsTitle.setPaintFlags(nextStepsTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
      nextStepsTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.midnightBlue));
    }
  }
}
