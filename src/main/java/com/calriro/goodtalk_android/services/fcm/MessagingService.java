/*
 * Receives FCM messages and sends each one to one of two handlers based on its data map. Pushes
 * that the Intercom client recognizes go straight to that client. Every other message is converted
 * to a Bundle and handed to PushReceiverIntentService as intent extras. Token refresh handling is
 * inherited from RefreshTokenService, so this one service handles both incoming messages and token
 * changes.
 */
package com.calriro.goodtalk_android.services.fcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.pushNotifications.PushReceiverIntentService;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.Logger;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

/**
 * Service that receives and handles push notifications and passes them to the
 * {@link PushReceiverIntentService}.
 */
public class MessagingService extends RefreshTokenService {

    private static final String TAG = MessagingService.class.getSimpleName();

    /**
     * Called when a new message is received.
     * @param remoteMessage the data sent from the FCM server
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logMessageDetails(remoteMessage);
        Map<String, String> message = remoteMessage.getData();

        // The cast to GoodTalkApplication gives access to the shared Intercom push client, so the
        // service only works inside that application class.
        IntercomPushClient intercomPushClient = ((GoodTalkApplication) getApplication()).getIntercomPushClient();
        if (intercomPushClient.isIntercomPush(message)) {
            intercomPushClient.handlePush(getApplication(), message);
        } else {
            Bundle messageBundle = PayloadParser.convertDataToBundle(remoteMessage);
            Intent pushReceiverIntent = new Intent(this, PushReceiverIntentService.class);
            pushReceiverIntent.putExtras(messageBundle);
            startService(pushReceiverIntent);
        }
    }
}
