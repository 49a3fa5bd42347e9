/*
 * Footer row for choosing the meeting's avatar and theme color. bind stores the adapter listener,
 * builds new color and avatar picker dialogs preselected with the current values, hides the avatar
 * section for one-on-one meetings and paints the color swatch. Tapping a container opens its
 * dialog. A pick comes back through the MeetingAvatarAdapter and MeetingColorPaletteAdapter
 * callbacks, which update this row's own views and pass the value on to the adapter listener.
 */
package com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.ChannelSettingsDialogBuilder;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingAvatarAdapter;
import com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings.MeetingColorPaletteAdapter;

public class AttendeesFooterViewHolder extends RecyclerView.ViewHolder implements
        DialogInterface.OnDismissListener,
        MeetingAvatarAdapter.MeetingAvatarAdapterListener,
        MeetingColorPaletteAdapter.MeetingColorPaletteAdapterListener {

    @BindView(R.id.attendees_list_footer_avatar_selector)
    SoapBoxTextView avatarSelector;
    @BindView(R.id.attendees_list_footer_avatar_container)
    RelativeLayout avatarContainer;
    @BindView(R.id.attendees_list_footer_color_selector)
    FrameLayout colorSelector;
    /**
     * Rebuilt on every bind, so the dialogs carry the preselection from the latest bind.
     */
    private MaterialDialog colorPickerDialog;
    private MaterialDialog meetingAvatarPickerDialog;
    private AttendeesAdapter.AttendeesAdapterListener attendeesAdapterListener;

    public AttendeesFooterViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(AttendeesAdapter.AttendeesAdapterListener attendeesAdapterListener, String avatarName, String backgroundColor, String meetingType) {
        this.attendeesAdapterListener = attendeesAdapterListener;
        setupDialogs(avatarName, backgroundColor);
        // equals is called on meetingType, so a null meeting type throws here.
        avatarContainer.setVisibility(meetingType.equals("one-on-one") ? View.GONE : View.VISIBLE);
        avatarSelector.setText(avatarName);
        setBackgroundColor(backgroundColor);
    }

    /**
     * The swatch is an oval gradient drawn from bottom-left to top-right, using the colors
     * ChannelSettingsHelper derives from the stored color string.
     */
    private void setBackgroundColor(String backgroundColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                ChannelSettingsHelper.getChannelBackgroundColor(backgroundColor)
        );
        gradientDrawable.setShape(GradientDrawable.OVAL);
        colorSelector.setBackground(gradientDrawable);
    }

    /**
     * Relies on bind having run first, because the dialogs are only created there.
     */
    @OnClick(R.id.attendees_list_footer_color_container)
    public void onClickOpenColorSelectionView() {
        colorPickerDialog.show();
    }

    @OnClick(R.id.attendees_list_footer_avatar_container)
    public void onClickMeetingAvatar() {
        meetingAvatarPickerDialog.show();
    }

    /**
     * Both dialogs are built with this holder passed in. setupAvatarDialog and
     * setupColorPickerDialog register it for picks and mark the current avatar and color. The
     * color string is converted to a selector resource id for the palette.
     */
    private void setupDialogs(String avatarName, String backgroundColor) {
        colorPickerDialog = new ChannelSettingsDialogBuilder(itemView.getContext(), this, R.layout.dialog_color_selector)
                .build();
        meetingAvatarPickerDialog = new ChannelSettingsDialogBuilder(itemView.getContext(), this, R.layout.dialog_meeting_avatar)
                .build();
        ChannelSettingsHelper.setupAvatarDialog(meetingAvatarPickerDialog, this)
                .setSelectedEmoji(avatarName);
        ChannelSettingsHelper.setupColorPickerDialog(colorPickerDialog, this)
                .setSelectedColor(ChannelSettingsHelper.getSelectorResId(backgroundColor));
    }

    /**
     * Left empty: the pick callbacks below already update the row, so a dismissal changes nothing
     * here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Updates the label at once and passes the emoji on, so the adapter can store it without
     * redrawing the list.
     */
    @Override
    public void onClickSelectMeetingAvatar(String emoji) {
        avatarSelector.setText(emoji);
        this.attendeesAdapterListener.onClickSelectMeetingAvatar(emoji);
    }

    @Override
    public void onClickSelectThemeColor(int selectorResId) {
        String gradientColor = ChannelSettingsHelper.getGradientColor(selectorResId);
        setBackgroundColor(gradientColor);
        attendeesAdapterListener.onClickSelectThemeColor(gradientColor);
    }
}
