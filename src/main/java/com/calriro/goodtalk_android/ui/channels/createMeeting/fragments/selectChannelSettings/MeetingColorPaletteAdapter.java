/*
 * Supplies a grid with one ImageButton cell for each entry of a fixed list of eight color selector
 * drawables and tracks which one is selected. getView reuses cells through a ViewHolder kept in
 * the cell's tag, draws the selector, and marks the button selected when its drawable ID equals
 * the stored selection. A tap stores the new selection, which asks the grid to rebind, then plays
 * a two-step scale animation. The optional listener hears of the chosen drawable ID only when that
 * animation ends. The selection is a drawable resource ID, not a position.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calriro.goodtalk_android.R;

public class MeetingColorPaletteAdapter extends BaseAdapter {
  private static final String TAG = "ColorPaletteAdapter";

  private Context mContext;
  private MeetingColorPaletteAdapterListener listener;
  /**
   * The array is static and public, so a change to it changes every instance's grid; getCount,
   * getItem and the click handler all index into it by position.
   */
  public static int[] buttonColorSelectors = new int[] {
      R.drawable.blue_ice_selector, R.drawable.orange_fire_selector, R.drawable.pink_passion_selector, R.drawable.teal_breeze_selector,
      R.drawable.purple_calm_selector, R.drawable.green_fresh_selector, R.drawable.yellow_sunny_selector, R.drawable.turquoise_ocean_selector
  };

  /**
   * Starting at the first entry means one button already shows as selected before any tap.
   */
  private int mSelectedColor = buttonColorSelectors[0];

  /**
   * With no listener, taps still change the selection and animate, but nothing is notified.
   */
  public MeetingColorPaletteAdapter(Context context) {
    this.mContext = context;
  }

  public MeetingColorPaletteAdapter(MeetingColorPaletteAdapterListener listener,
      Context context) {
    this.listener = listener;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return buttonColorSelectors.length;
  }

  @Override
  public Object getItem(int position) {
    return buttonColorSelectors[position];
  }

  @Override
  public long getItemId(int position) {
    // Every item reports ID 0, so item IDs cannot tell cells apart.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View gridCell;
    final ViewHolder holder;

    // A recycled cell already carries the ViewHolder set in its tag when it was first inflated
    // below, so the inflate and lookup are skipped.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
      gridCell = convertView;
    } else {
      gridCell =
          LayoutInflater.from(mContext).inflate(R.layout.meeting_background_grid_item, parent, false);
      holder = new ViewHolder(gridCell);
      gridCell.setTag(holder);
    }

    Drawable buttonDrawable =
        mContext.getResources().getDrawable(buttonColorSelectors[position]);
    holder.colorButton.setImageDrawable(buttonDrawable);
    // The button's tag holds the drawable resource ID, autoboxed to Integer, which the comparison
    // below unboxes against mSelectedColor.
    holder.colorButton.setTag(buttonColorSelectors[position]);
    holder.colorButton.setSelected(false);

    // A recycled cell may still be selected from another position, so the state is set on every
    // bind. For example, with mSelectedColor equal to the orange selector, only position 1 ends up
    // selected.
    if (mSelectedColor == (int) holder.colorButton.getTag()) {
      holder.colorButton.setSelected(true);
    } else {
      holder.colorButton.setSelected(false);
    }

    // A new listener is attached on each bind so that it captures this position; the selection is
    // stored and the grid refresh requested before the animation starts.
    holder.colorButton.setOnClickListener(buttonView -> {
      MeetingColorPaletteAdapter.this.setSelectedColor(buttonColorSelectors[position]);
      MeetingColorPaletteAdapter.this.animateButton(buttonView,
          buttonColorSelectors[position]);
    });

    return gridCell;
  }

  public int getSelectedColor() {
    return mSelectedColor;
  }

  /**
   * Update the most recently selected color and refresh the grid.
   */
  public void setSelectedColor(int selectedColor) {
    this.mSelectedColor = selectedColor;
    // Rebinding every cell lets getView clear the old button's selected state and mark the new
    // one.
    notifyDataSetChanged();
  }

  private void animateButton(final View buttonView, final int buttonDrawableId) {
    // A sequence of two animations - The first scales the button past its full size and the second
    // scales it back down to 100%
    Animation overScaleAnimation =
        AnimationUtils.loadAnimation(mContext, R.anim.scale_past_full_size);
    final Animation scaleDownAnimation =
        AnimationUtils.loadAnimation(mContext, R.anim.scale_down_to_normal);

    // Start the second animation once the first one completes
    overScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        buttonView.startAnimation(scaleDownAnimation);
      }
    });

    // Notify the listener and mark the button selected after the second animation completes
    scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The callback runs only after both animations finish, so it lags the tap by their
        // combined duration.
        if (listener != null) {
          listener.onClickSelectThemeColor(buttonDrawableId);
        }
        buttonView.setSelected(true);
      }
    });

    buttonView.startAnimation(overScaleAnimation);
  }

  /**
   * Interface for MeetingColorPaletteAdapter instances to notify the class consuming the adapter
   * that a color was selected
   *
   * The integer value passed back will be the res ID for the drawable corresponding to the selected
   * color
   */
  public interface MeetingColorPaletteAdapterListener {
    void onClickSelectThemeColor(int selectedColor);
  }

  /**
   * Caches the button lookup for each cell; ButterKnife fills colorButton through the generated
   * binding class.
   */
  static class ViewHolder {
    @BindView(R.id.meeting_color_button) ImageButton colorButton;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
