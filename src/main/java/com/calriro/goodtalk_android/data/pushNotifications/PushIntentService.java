/*
 * Turns one push payload bundle into either a system notification or an immediate navigation.
 * onHandleIntent hands the extras to handleNotification, which switches on the payload type from
 * PayloadParser. Item and channel types build a PendingIntent and a notification id, deep-link
 * types start the target screen directly and leave the PendingIntent null, pusher types do
 * nothing, and unknown types are logged and dropped. Only a non-null PendingIntent reaches the
 * posting step, which makes sure the notification channel exists and then posts under the chosen
 * tag and id.
 */
package com.calriro.goodtalk_android.data.pushNotifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;
import com.calriro.goodtalk_android.ui.navigation.ChannelsParameters;
import com.calriro.goodtalk_android.ui.navigation.ItemDetailParameters;
import com.calriro.goodtalk_android.ui.navigation.LoginParameters;
import com.calriro.goodtalk_android.ui.navigation.PastMeetingParameters;

/**
 * IntentService handles each intent on one worker thread in arrival order, so handleNotification
 * never runs concurrently with itself.
 */
public class PushIntentService extends IntentService {
    private static final String TAG = "PushIntentService";
    /**
     * This id is given both to NotificationChannel on API 26+ and to the NotificationCompat
     * builder; the two must match, or the notification has no channel on those versions.
     */
    private static final String CHANNEL_ID = "notification.channel.id";
    private static final String CHANNEL_NAME = "SoapBox Notifications";

    private ActivityNavigationHelper mActivityNavigationHelper = new ActivityNavigationHelper();

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        final Bundle payloadBundle = intent.getExtras();
        handleNotification(payloadBundle);
    }

    private void handleNotification(Bundle payloadBundle) {
        PendingIntent pendingIntent;
        // Notification id; it stays -1 only on paths that never post, since every case that yields
        // a PendingIntent also assigns it.
        int jobID = -1;
        // Set only for channel notifications, so a channel id equal to an item id stays a separate
        // notification.
        String jobTag = null;

        switch (PayloadParser.getType(payloadBundle)) {
            case NotificationHandler.ITEM_CLOSED:
            case NotificationHandler.SUMMARY_ADDED:
            case NotificationHandler.COMMENT_CREATED:
            case NotificationHandler.ITEM_ADDED:
                ItemDetailParameters itemDetailParameters = new ItemDetailParameters(PayloadParser.getItemId(payloadBundle), PayloadParser.getChannelId(payloadBundle));
                itemDetailParameters.setRequestCode(ActivityNavigationHelper.VIEW_ITEM_REQUEST_CODE);

                // The item id doubles as the notification id, so a later item-type push for the
                // same item (say a comment, then a summary on item 42) replaces the earlier
                // notification instead of stacking.
                jobID = PayloadParser.getItemId(payloadBundle);

                pendingIntent = mActivityNavigationHelper.createItemDetailActivityIntentWithParentStack(this, itemDetailParameters);
                break;

            case NotificationHandler.MEETING_END_PROMPT:
            case NotificationHandler.MEETING_UPCOMING:
                ChannelsParameters channelsParameters = new ChannelsParameters().setChannelId(PayloadParser.getChannelId(payloadBundle));
                jobID = PayloadParser.getChannelId(payloadBundle);
                jobTag = "channel";

                pendingIntent = mActivityNavigationHelper.createChannelsActivityIntentWithParentStack(this, channelsParameters);
                break;

            case NotificationHandler.CREATE_SOAPBOX_DEEP_LINK:
            case NotificationHandler.FIND_SOAPBOX_DEEP_LINK:
            case NotificationHandler.SIGN_IN_SOAPBOX_DEEP_LINK:
            case NotificationHandler.SIGN_IN_AUTO_LOGIN_DEEP_LINK:
                // The matched type itself is forwarded so the login screen can tell create, find,
                // sign-in and auto-login apart; the token is read for every one of these four
                // types.
                LoginParameters loginParameters = new LoginParameters(PayloadParser.getType(payloadBundle), PayloadParser.getAutoLoginToken(payloadBundle));
                mActivityNavigationHelper.navigateToLoginActivity(this, loginParameters);

                // Login deep links navigate right away and post nothing, which a null
                // PendingIntent signals to the posting step below.
                pendingIntent = null;
                break;

            case NotificationHandler.AUTH_CODE_DEEP_LINK:
                // The auth code is read straight from the bundle under "auth-code" rather than
                // through PayloadParser.
                mActivityNavigationHelper.bringSignInOptionsActivityToFront(this, payloadBundle.getString("auth-code"));

                pendingIntent = null;
                break;

            case NotificationHandler.UNRECOGNIZED_SLUG_DEEP_LINK:
                mActivityNavigationHelper.navigateToNavigationActivityAndClearBackStack(this);

                pendingIntent = null;
                break;

            case NotificationHandler.CHANNEL_DEEP_LINK:
                // Channel deep links read the generic id field, not the channel id field used by
                // the meeting cases above.
                channelsParameters = new ChannelsParameters().setChannelId(PayloadParser.getId(payloadBundle));
                mActivityNavigationHelper.launchChannelsActivityIntentWithParentStack(this, channelsParameters);

                pendingIntent = null;
                break;


            case NotificationHandler.ITEM_CHANNEL_DEEP_LINK:
                itemDetailParameters = new ItemDetailParameters(PayloadParser.getItemId(payloadBundle), PayloadParser.getChannelId(payloadBundle));
                itemDetailParameters.setRequestCode(ActivityNavigationHelper.VIEW_ITEM_REQUEST_CODE);

                mActivityNavigationHelper.launchItemActivityIntentWithParentStack(this, itemDetailParameters);

                pendingIntent = null;
                break;

            case NotificationHandler.ITEM_TODAY_DEEP_LINK:
                // Only the generic id is given here, so the item is opened without a channel id,
                // unlike the item-channel case.
                itemDetailParameters = new ItemDetailParameters(PayloadParser.getId(payloadBundle));
                itemDetailParameters.setRequestCode(ActivityNavigationHelper.VIEW_ITEM_REQUEST_CODE);

                mActivityNavigationHelper.launchItemActivityIntentWithParentStack(this, itemDetailParameters);

                pendingIntent = null;
                break;
            case NotificationHandler.MEETING_DEEP_LINK:
                PastMeetingParameters pastMeetingParameters = new PastMeetingParameters(PayloadParser.getChannelId(payloadBundle), PayloadParser.getMeetingId(payloadBundle));
                mActivityNavigationHelper.launchPastMeetingActivityIntentWithParentStack(this, pastMeetingParameters);

                pendingIntent = null;
                break;
            case NotificationHandler.MEETING_ITEM_DEEP_LINK:
                // Same parameters as the meeting case plus the item id, which routes to the
                // meeting's item screen instead of the meeting itself.
                pastMeetingParameters = new PastMeetingParameters(PayloadParser.getChannelId(payloadBundle), PayloadParser.getMeetingId(payloadBundle), PayloadParser.getItemId(payloadBundle));
                mActivityNavigationHelper.launchMeetingItemIntentWithParentStack(this, pastMeetingParameters);

                pendingIntent = null;
                break;

            //region NotificationHandler Pusher Keys
                case NotificationHandler.COMMENT_UPDATED_PUSHER:
                case NotificationHandler.COMMENT_DELETED_PUSHER:
                case NotificationHandler.COMMENT_CREATED_PUSHER:
                case NotificationHandler.ITEM_ADDED_PUSHER:
                case NotificationHandler.ITEM_DELETED_PUSHER:
                case NotificationHandler.ITEM_UPDATED_PUSHER:
                case NotificationHandler.MEETING_CREATED_PUSHER:
                case NotificationHandler.PARTICIPANTS_CREATED_PUSHER:
                case NotificationHandler.PARTICIPANTS_UPDATED_PUSHER:
                case NotificationHandler.NEXT_STEPS_CREATED_PUSHER:
                case NotificationHandler.NEXT_STEPS_UPDATED_PUSHER:
                case NotificationHandler.NEXT_STEPS_DELETED_PUSHER:
                case NotificationHandler.SUMMARIES_CREATED_PUSHER:
                case NotificationHandler.SUMMARIES_UPDATED_PUSHER:
                case NotificationHandler.CHANNELS_UPDATED_PUSHER:
                // Pusher event types are matched so they don't fall through to the default error
                // log, but they neither navigate nor notify.
                pendingIntent = null;
                break;
            //endregion

            default:
                // Log an error if the notification type is invalid
                Log.e(TAG, "Unrecognized notification type");
                return;
        }

        // Every navigating case sets this to null, so only item and channel types get here.
        if (pendingIntent != null) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Makes sure the channel exists before posting; on API 26+ a notification posted to a
            // missing channel is not shown.
            initNotificationChannels(notificationManager);

            // Create the notification
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_logo_notification)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.softBlue))
                    .setContentText(PayloadParser.getBody(payloadBundle))
                    .setContentTitle(PayloadParser.getTitle(payloadBundle))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();

            // Display the notification
            notificationManager.notify(jobTag, jobID, notification);
        }
    }

    private void initNotificationChannels(NotificationManager manager) {
        // Notification channels exist only from API 26; older versions post without one, and
        // NotificationCompat ignores the channel id there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.CYAN);
        notificationChannel.setShowBadge(true);
        // This runs for every posted notification; creating a channel whose id already exists
        // keeps the settings the user has changed, so only the first call takes full effect.
        manager.createNotificationChannel(notificationChannel);
    }
}
