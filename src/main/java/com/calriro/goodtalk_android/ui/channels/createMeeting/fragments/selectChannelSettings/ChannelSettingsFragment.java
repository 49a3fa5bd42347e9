/*
 * Runs the channel settings page of meeting creation, where the user names the meeting, picks a
 * theme color and picks an emoji avatar. View events go to ChannelSettingsPresenter, which calls
 * back through ChannelSettingsMvpView to enable or disable the host's next-page button and to
 * clear the avatar highlight. The host activity must implement ChannelSettingsFragmentListener,
 * and it receives the chosen color, the avatar and the button state. Both picker dialogs are built
 * once per view in onCreateView and are torn down in onDestroyView. The one-on-one mode swaps the
 * team name and avatar controls for the other user's name and initial.
 */
package com.calriro.goodtalk_android.ui.channels.createMeeting.fragments.selectChannelSettings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxEditText;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.utilities.KeyboardUtils;

/**
 * Acts as the presenter's view, as the click listener for both picker adapters, and as the dismiss
 * listener for the avatar dialog.
 */
public class ChannelSettingsFragment extends Fragment implements ChannelSettingsMvpView,
        MeetingColorPaletteAdapter.MeetingColorPaletteAdapterListener,
        MeetingAvatarAdapter.MeetingAvatarAdapterListener,
        DialogInterface.OnDismissListener {

    private static final String TAG = "ChannelSettingsFragment";

    private ChannelSettingsPresenter mPresenter;

    private MaterialDialog mColorPickerDialog;
    private MaterialDialog mMeetingAvatarPickerDialog;

    /**
     * Implemented by the hosting activity, which onAttach checks before any callback can fire.
     */
    public interface ChannelSettingsFragmentListener {
        public void onClickSelectMeetingColor(int color, int paintBucketLocationX, int paintBucketLocationY);
        public void onSetMeetingAvatar(String avatar);
        public void enableShowNextPageButton();
        public void disableShowNextPageButton();
    }
    private ChannelSettingsFragmentListener mListener;
    private Unbinder mUnbinder;

    @BindView(R.id.create_channel_avatar)
    public SoapBoxTextView teamAvatar;
    @BindView(R.id.create_channel_paint_bucket)
    public ImageView paintBucket;
    @BindView(R.id.create_channel_team_name)
    public SoapBoxEditText teamName;

    @BindView(R.id.create_channel_one_on_one_avatar)
    public SoapBoxTextView oneOneOneAvatar;

    @BindView(R.id.setup_one_on_one_label)
    public SoapBoxTextView setupOneOnOneLabel;
    @BindView(R.id.setup_one_on_one_user_name)
    public SoapBoxTextView setupOneOnOneUserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_settings, container, false);

        // Binding must come before the presenter is created, because presenter.onCreate calls back
        // into setTeamNameTextWatcher, which uses teamName.
        mUnbinder = ButterKnife.bind(this, view);

        mPresenter = new ChannelSettingsPresenter(this);

        mPresenter.onCreate();

        setupDialogs();

        // Starts on the same first avatar that MeetingAvatarAdapter marks as selected by default,
        // so the field and the grid agree before any pick.
        teamAvatar.setText(ChannelSettingsHelper.avatars[0]);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails fast here rather than with a
        // ClassCastException later.
        if (!(context instanceof ChannelSettingsFragmentListener)) {
            throw new RuntimeException(context + "must implement ChannelSettingsFragmentListener");
        }

        mListener = (ChannelSettingsFragmentListener) context;
    }

    @Override
    public void onDestroyView() {
        mColorPickerDialog.dismiss();
        // The avatar dialog's dismiss listener is removed first, so this teardown dismissal does
        // not go back through onDismiss into the presenter and into views that unbind and
        // onDestroy are about to release. The color dialog has no dismiss listener to clear.
        mMeetingAvatarPickerDialog.setOnDismissListener(null);
        mMeetingAvatarPickerDialog.dismiss();
        mUnbinder.unbind();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    private void setupDialogs() {
        // The fragment is passed as the dismiss listener to both builders, but only the avatar
        // layout attaches it.
        mColorPickerDialog = new ChannelSettingsDialogBuilder(getContext(), this, R.layout.dialog_color_selector).build();
        mMeetingAvatarPickerDialog = new ChannelSettingsDialogBuilder(getContext(), this, R.layout.dialog_meeting_avatar).build();

        // Clearing the dim flag keeps the page behind each picker fully visible while it is open.
        mColorPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mMeetingAvatarPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mColorPickerDialog.getWindow().setGravity(Gravity.BOTTOM);
        mMeetingAvatarPickerDialog.getWindow().setGravity(Gravity.BOTTOM);

        // The fragment is passed as `this`, so the color and avatar click callbacks come back to
        // onClickSelectThemeColor and onClickSelectMeetingAvatar.
        ChannelSettingsHelper.setupAvatarDialog(mMeetingAvatarPickerDialog, this);
        ChannelSettingsHelper.setupColorPickerDialog(mColorPickerDialog, this);

        // One attributes object is read from the color dialog's window, then applied to both
        // windows, so both pickers share the same width, offset and alpha.
        WindowManager.LayoutParams params = mColorPickerDialog.getWindow().getAttributes();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        // The width is 95% of the display width: for a display 1080 px wide, this gives (int)(1080
        // * 0.95) = 1026 px. With bottom gravity, y = 300 lifts the window 300 px up from the
        // bottom edge.
        params.width = (int) (size.x * 0.95);
        params.y = 300;
        params.alpha = .9f;

        mMeetingAvatarPickerDialog.getWindow().setAttributes(params);
        mColorPickerDialog.getWindow().setAttributes(params);
    }

    @OnClick(R.id.create_channel_paint_bucket)
    public void onClickOpenColorSelectionView(ImageView paintBucket) {
        mColorPickerDialog.show();
    }

    @Override
    public void onClickSelectThemeColor(int color) {
        int paintBucketLocationX;
        int paintBucketLocationY;

        // The centre of the paint bucket in its parent's coordinates: with left 100 and right 200
        // the x value is 150. The host uses this point as the origin of the color change.
        paintBucketLocationX = (paintBucket.getLeft() + paintBucket.getRight()) / 2;
        paintBucketLocationY = (paintBucket.getTop() + paintBucket.getBottom()) / 2;

        mListener.onClickSelectMeetingColor(color, paintBucketLocationX, paintBucketLocationY);
    }

    @OnClick(R.id.create_channel_avatar)
    public void onClickMeetingAvatar(SoapBoxTextView avatar) {
        // The highlight stays on while the picker is open, and it is cleared when the dialog is
        // dismissed, through onDismiss, the presenter and setTeamAvatarUnselected.
        avatar.setSelected(true);

        mMeetingAvatarPickerDialog.show();
    }

    @Override
    public void onClickSelectMeetingAvatar(String avatar) {
        // The host is told before the local field is updated. The adapter has already stored this
        // avatar as its own selection.
        mListener.onSetMeetingAvatar(avatar);
        teamAvatar.setText(avatar);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        mPresenter.onDismiss();
    }

    @Override
    public void enableShowNextPageButton() {
        mListener.enableShowNextPageButton();
    }

    @Override
    public void disableShowNextPageButton() {
        mListener.disableShowNextPageButton();
    }

    @Override
    public void setTeamNameTextWatcher() {
        // Each edit reports the new length to the presenter, which turns the next-page button on
        // for a non-empty name and off for an empty one.
        teamName.addTextChangedListener(new TeamNameTextWatcher());

        // The keyboard is opened only when the field is actually on screen, so a page that is
        // built off-screen does not pop it up.
        if (teamName.isShown()) {
            KeyboardUtils.showKeyboard(getActivity(), teamName);
        }

        teamName.setShowSoftInputOnFocus(true);
        teamName.requestFocus();

        // Close the keyboard once the meeting name is submitted
        teamName.setOnEditorActionListener(
                (TextView view, int actionId, KeyEvent event) -> {
                    // Only the "next" action is consumed, to close the keyboard. Any other action
                    // returns false and keeps its default handling.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        KeyboardUtils.hideKeyboard(getActivity());
                        return true;
                    } else {
                        return false;
                    }
                }
        );

    }

    @Override
    public void setTeamAvatarUnselected() {
        teamAvatar.setSelected(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only act once the view exists and the page is visible
        if (getView() != null) {
            // The text watcher fires only on edits, so a name that was typed earlier would not
            // re-enable the button when the user returns to this page. An empty name leaves the
            // button as it is here.
            if (isVisibleToUser) {
                if (teamName != null) {
                    if (!teamName.getText().toString().isEmpty()) {
                        mListener.enableShowNextPageButton();
                    }
                }
            }
        }
    }

    /**
     * Returns whatever is currently in the field, and this may be empty. The host's next-page
     * button is enabled only for a non-empty name.
     */
    public String getTeamName() {
        return teamName.getText().toString();
    }

    /**
     * Returns the avatar text last set on the field. This is avatars[0] until the user picks
     * another.
     */
    public String getTeamAvatar() {
        return teamAvatar.getText().toString();
    }

    /**
     * Must be called after onCreateView has bound the views. The team controls are hidden and
     * replaced, and they are not restored here.
     */
    public void setupChannelSettingsForOneOnOne(String userName) {
        teamAvatar.setVisibility(View.GONE);
        teamName.setVisibility(View.GONE);

        setupOneOnOneLabel.setVisibility(View.VISIBLE);
        setupOneOnOneUserName.setVisibility(View.VISIBLE);
        oneOneOneAvatar.setVisibility(View.VISIBLE);

        setupOneOnOneUserName.setText(userName);
        // The initial is the first character of the upper-cased name, so "sam" shows "S". An empty
        // name throws StringIndexOutOfBoundsException, and a null name throws
        // NullPointerException.
        oneOneOneAvatar.setText(String.valueOf(userName.toUpperCase().charAt(0)));
    }

    /**
     * Only the final length matters to the presenter, so the other two callbacks are left empty.
     */
    private class TeamNameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mPresenter.afterTextChanged(s.length());
        }
    }
}
