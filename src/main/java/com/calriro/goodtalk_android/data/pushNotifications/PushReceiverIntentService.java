/*
 * Rebroadcasts a received payload bundle as an ordered broadcast limited to this app's package.
 * The bundle is sent both as intent extras and as initial result extras, which is where
 * PushReceiver reads it before forwarding it to PushIntentService.
 */
package com.calriro.goodtalk_android.data.pushNotifications;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

public class PushReceiverIntentService extends IntentService {
    private static final String TAG = "PushReceiverIntentService";
    public static final String PUSH_RECEIVER_ACTION = "com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION";
    public PushReceiverIntentService() {
        super("PushReceiverIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            sendNotification(intent.getExtras());
        }
    }

    /**
     * The broadcast's scheduler Handler is built on this callback; any Message handled through it
     * throws IllegalArgumentException.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            throw new IllegalArgumentException("PUSH_RECEIVED NOT HANDLED!");
        }
    };

    private void sendNotification(Bundle payloadBundle) {
        Intent intent = new Intent();
        intent.putExtras(payloadBundle);
        intent.setAction(PUSH_RECEIVER_ACTION);
        // Setting the package keeps the broadcast from reaching other apps.
        intent.setPackage(getPackageName());
        sendOrderedBroadcast(
                intent,
                null,
                null,
                new Handler(mCallback),
                Activity.RESULT_OK,
                null,
                payloadBundle
        );
    }

}
