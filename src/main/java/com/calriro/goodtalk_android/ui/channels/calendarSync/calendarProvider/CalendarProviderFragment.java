/*
 * Full-screen dialog that asks the user to choose Google or Outlook, either to import calendar
 * events or to sync a channel's meeting. It reads the channel id and request code from its
 * arguments and builds a CalendarProviderPresenter with them and the host activity as listener.
 * The presenter then sets heading, button texts and avatar through the CalendarProviderMvpView
 * methods. Button clicks go to the presenter, which tells the activity which provider to open the
 * events screen with.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.SoapBoxTextView;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class CalendarProviderFragment extends DialogFragment implements CalendarProviderMvpView {

    public static final String TAG = "CalendarProviderFrag";

    @BindView(R.id.calendar_provider_fragment_one_on_one_avatar) public CircleImageView oneOnOneAvatar;
    @BindView(R.id.calendar_provider_fragment_team_avatar) public SoapBoxTextView teamAvatar;
    @BindView(R.id.calendar_provider_fragment_channel_title) public SoapBoxTextView channelTitle;
    @BindView(R.id.calendar_provider_fragment_heading) public SoapBoxTextView heading;
    @BindView(R.id.calendar_provider_fragment_subtext) public SoapBoxTextView subText;
    @BindView(R.id.calendar_provider_fragment_avatar_container) public LinearLayout avatarContainer;
    @BindView(R.id.calendar_provider_fragment_google_button) public Button googleProviderButton;
    @BindView(R.id.calendar_provider_fragment_outlook_button) public Button outlookProviderButton;
    /**
     * The host activity, set in onAttach and handed to the presenter, which calls it once a
     * provider is chosen.
     */
    private CalendarProviderFragmentListener listener;
    /**
     * Created in onCreateView only when arguments exist; the click handler and onDestroyView use
     * it.
     */
    private CalendarProviderPresenter presenter;
    private Unbinder unbinder;

    /**
     * Factory to use instead of the constructor: both values go into the arguments bundle, and
     * onCreateView reads them back under the same keys.
     */
    public static CalendarProviderFragment getInstance(int channelId, int requestCode) {
        CalendarProviderFragment calendarProviderFragment = new CalendarProviderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", channelId);
        bundle.putInt("requestCode", requestCode);
        calendarProviderFragment.setArguments(bundle);
        return calendarProviderFragment;
    }

    /**
     * Implemented by the host activity; receives the provider name and the request code this
     * dialog was opened with.
     */
    public interface CalendarProviderFragmentListener {
        void onNavigateToCalendarEventsActivity(String provider, int requestCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once with a RuntimeException when the host cannot receive the provider choice.
        if (context instanceof CalendarProviderFragmentListener) {
            listener = (CalendarProviderFragmentListener) context;
        } else {
            throw new RuntimeException(context + " must implement CalendarProviderFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar_provider_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments no presenter is built, so none of the view setup runs.
        if (getArguments() != null) {
            GoodTalkApplication app = (GoodTalkApplication) getActivity().getApplication();
            Bundle bundle = getArguments();
            int channelId = bundle.getInt("channelId");
            int requestCode = bundle.getInt("requestCode");
            presenter = new CalendarProviderPresenter(this, app.getDataManager(), channelId, requestCode, listener);
            // Runs after binding, since the presenter immediately sets texts and visibility on the
            // bound views.
            presenter.onCreateView();
        }
        return view;
    }

    /**
     * Both provider buttons share this handler; the presenter maps the clicked view id to a
     * provider name.
     */
    @OnClick({ R.id.calendar_provider_fragment_google_button, R.id.calendar_provider_fragment_outlook_button})
    public void onCalendarProviderSelected(View view) {
        presenter.onCalendarProviderSelected(view.getId());
    }
    /**
     * Shows the photo avatar and hides the mascot avatar; the two are shown one at a time.
     */
    @Override
    public void setOneOnOneMeetingAvatar(String url) {
        oneOnOneAvatar.setVisibility(View.VISIBLE);
        teamAvatar.setVisibility(View.GONE);
        ChannelSettingsHelper.loadAvatarImage(this, url, oneOnOneAvatar);
    }

    /**
     * The team avatar is the mascot text over a bottom-left to top-right gradient built from the
     * given colour array, with rounded corners.
     */
    @Override
    public void setTeamMeetingAvatar(String mascot, int[] background) {
        oneOnOneAvatar.setVisibility(View.GONE);
        teamAvatar.setVisibility(View.VISIBLE);
        teamAvatar.setText(mascot);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, background);
        drawable.setCornerRadius(32);
        teamAvatar.setBackground(drawable);
    }

    @Override
    public void setChannelTitle(String title) {
        channelTitle.setText(title);
    }

    @OnClick(R.id.calendar_provider_fragment_close_icon)
    public void onCloseIconClicked() {
        dismiss();
    }

    @Override
    public void showAvatarContainer() {
        avatarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE, so the hidden avatar container still takes up its space in the
     * layout.
     */
    @Override
    public void hideAvatarContainer() {
        avatarContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSubtext() {
        subText.setVisibility(View.VISIBLE);
    }

    /**
     * GONE here, so the hidden subtext frees its space.
     */
    @Override
    public void hideSubtext() {
        subText.setVisibility(View.GONE);
    }

    @Override
    public void setHeading(int titleResId) {
        heading.setText(titleResId);
    }

    @Override
    public void setGoogleButtonText(int titleResId) {
        googleProviderButton.setText(titleResId);
    }

    @Override
    public void setOutlookButtonText(int titleResId) {
        outlookProviderButton.setText(titleResId);
    }

    /**
     * Lets the presenter release its repository before the views are unbound, then finishes the
     * normal teardown.
     */
    @Override
    public void onDestroyView() {
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Makes the dialog use the full-screen dialog style.
     */
    @Override
    public int getTheme() {
        return R.style.FullScreenDialogTheme;
    }
}
