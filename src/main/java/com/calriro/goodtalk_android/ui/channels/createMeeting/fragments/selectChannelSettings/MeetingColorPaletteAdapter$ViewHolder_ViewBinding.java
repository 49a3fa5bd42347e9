/*
 * Binds the palette grid cell's ImageButton into a MeetingColorPaletteAdapter.ViewHolder and
 * clears it again. The constructor looks the button up in the given view and fails if it is
 * missing or is not an ImageButton.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calriro.goodtalk_android.R;

public class MeetingColorPaletteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MeetingColorPaletteAdapter.ViewHolder target;

  @UiThread
  public MeetingColorPaletteAdapter$ViewHolder_ViewBinding(MeetingColorPaletteAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.colorButton = Utils.findRequiredViewAsType(source, R.id.meeting_color_button, "field 'colorButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingColorPaletteAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once, because the first call nulls target and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorButton = null;
  }
}
