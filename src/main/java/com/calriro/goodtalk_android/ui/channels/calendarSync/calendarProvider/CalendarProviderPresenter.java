/*
 * Decides what the provider dialog shows and where a provider choice goes. onCreateView runs after
 * the view is attached: for the import request code it shows import wording without avatars;
 * otherwise it loads the channel from the local store and shows its title with a one-on-one photo
 * or a team mascot. A chosen provider goes to the host listener together with the original request
 * code. onDestroy releases the shared channel repository.
 */
package com.calriro.goodtalk_android.ui.channels.calendarSync.calendarProvider;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.channel.ChannelRepository;
import com.calriro.goodtalk_android.data.local.realm.ChannelRealm;
import com.calriro.goodtalk_android.ui.base.BasePresenter;
import com.calriro.goodtalk_android.ui.channels.ChannelSettingsHelper;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;

public class CalendarProviderPresenter extends BasePresenter<CalendarProviderMvpView> {

    private static final String TAG = "CalendarProviderPresent";

    protected CalendarProviderFragment.CalendarProviderFragmentListener listener;
    private ChannelRepository channelRepository;
    private int channelId;
    private int requestCode;

    /**
     * Attaches the view first so the later view calls have a target; the repository comes from
     * ChannelRepository's shared instance.
     */
    public CalendarProviderPresenter(CalendarProviderMvpView mvpView, DataManager dataManager, int channelId, int requestCode, CalendarProviderFragment.CalendarProviderFragmentListener listener) {
        attachView(mvpView);
        this.channelId = channelId;
        this.requestCode = requestCode;
        this.listener = listener;
        this.channelRepository = ChannelRepository.getInstance(dataManager);
    }

    public void onCreateView() {
        // 1022: calendar import request
        if (requestCode == ActivityNavigationHelper.IMPORT_CALENDAR_EVENTS_REQUEST_CODE) {
            getMvpView(CalendarProviderMvpView::hideAvatarContainer);
            getMvpView(CalendarProviderMvpView::showSubtext);
            getMvpView(mvpView -> mvpView.setHeading(R.string.import_calendar_events));
            getMvpView(mvpView -> mvpView.setGoogleButtonText(R.string.google_import));
            getMvpView(mvpView -> mvpView.setOutlookButtonText(R.string.outlook_import));
        } else {
            getMvpView(CalendarProviderMvpView::showAvatarContainer);
            getMvpView(CalendarProviderMvpView::hideSubtext);
            getMvpView(mvpView -> mvpView.setHeading(R.string.schedule_your_meeting));
            getMvpView(mvpView -> mvpView.setGoogleButtonText(R.string.google_sync));
            getMvpView(mvpView -> mvpView.setOutlookButtonText(R.string.outlook_sync));
            // The channel is read only in sync mode and is expected to exist for this id, as its
            // name and type are used directly.
            ChannelRealm channel = channelRepository.getChannelByIdFromRealm(channelId);
            getMvpView(mvpView -> mvpView.setChannelTitle(channel.getName()));
            // Only the exact type string one-on-one gets the photo avatar; any other type gets the
            // mascot and gradient.
            if (channel.getChannelType().equals("one-on-one")) {
                getMvpView(mvpView -> mvpView.setOneOnOneMeetingAvatar(channel.getAvatar()));
            } else {
                getMvpView(mvpView -> mvpView.setTeamMeetingAvatar(ChannelSettingsHelper.getChannelMascot(channel), ChannelSettingsHelper.getChannelBackground(channel)));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears ChannelRepository's shared instance before the base teardown.
        ChannelRepository.destroyInstance();
        super.onDestroy();
    }

    /**
     * Maps the outlook button to the provider name graph and every other id to google; the google
     * button id, for example, keeps the default google.
     */
    public void onCalendarProviderSelected(int viewId) {
        String calendarProvider = "google";
        if (viewId == R.id.calendar_provider_fragment_outlook_button) {
            calendarProvider = "graph";
        }
        listener.onNavigateToCalendarEventsActivity(calendarProvider, requestCode);
    }
}
