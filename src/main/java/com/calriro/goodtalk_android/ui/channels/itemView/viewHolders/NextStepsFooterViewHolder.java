/*
 * Runs the footer row of the next-steps list. The row has an input field where the user types a
 * new step and sends it with the keyboard's send action. It also has a clear button that is shown
 * only while the field holds text. bind can first raise the keyboard, then it installs an
 * editor-action listener and a text watcher, and both report through the adapter's listener. The
 * watcher is kept in a field so that a rebind removes the old one before it adds a new one, which
 * keeps watchers from piling up on a recycled holder.
 */
package com.calriro.goodtalk_android.ui.channels.itemView.viewHolders;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.channels.itemView.NextStepsAdapter;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

public class NextStepsFooterViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.next_step_body_input_field) SoapBoxEditText nextStepBodyInputField;
  @BindView(R.id.next_step_body_input_clear_button) ImageButton nextStepBodyInputClearButton;
  /**
   * The watcher installed by the latest bind, kept so the next bind can detach it.
   */
  private TextWatcher nextStepBodyInputWatcher;

  public NextStepsFooterViewHolder(@NonNull View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(final NextStepsAdapter.OnNextStepClickListener listener,
                   final boolean showKeyboard){
    if (showKeyboard){
      KeyboardUtils.showKeyboard(itemView.getContext(), nextStepBodyInputField);
    }
    setupNextStepBodyInputField(listener);
    // Clearing the text fires the watcher, which hides this button again; then the listener is
    // told and the field gives up focus.
    nextStepBodyInputClearButton.setOnClickListener(v -> {
      nextStepBodyInputField.getText().clear();
      listener.onNextStepCleared();
      nextStepBodyInputField.clearFocus();
    });
  }

  private void setupNextStepBodyInputField(final NextStepsAdapter.OnNextStepClickListener listener){
    nextStepBodyInputField.setOnEditorActionListener((v, actionId, event) -> {
      // Only the send action is handled here; any other action returns false so the field's
      // default handling still runs.
      if (actionId == EditorInfo.IME_ACTION_SEND) {
        // Empty or whitespace-only input is dropped but the action still counts as handled.
        String nextStepBody = nextStepBodyInputField.getText().toString().trim();
        if (!TextUtils.isEmpty(nextStepBody)) {
          listener.onNextStepSubmitted(nextStepBody);
          // Example: "  buy milk " is submitted as "buy milk" and the field is emptied; "   "
          // trims to "" and nothing is sent.
          nextStepBodyInputField.getText().clear();
        }
        return true;
      }
      return false;
    });

    // Drops the watcher from the previous bind so repeated binds leave exactly one watcher on the
    // field.
    nextStepBodyInputField.removeTextChangedListener(nextStepBodyInputWatcher);
    nextStepBodyInputWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the field does not shift
        // as text comes and goes.
        nextStepBodyInputClearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
      }
    };
    nextStepBodyInputField.addTextChangedListener(nextStepBodyInputWatcher);
  }
}
