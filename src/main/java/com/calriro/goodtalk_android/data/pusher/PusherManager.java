/*
 * Owns one static Pusher connection and its private channel subscriptions, and forwards recognised
 * events to the push notification service. Subscription state lives in three lists: the channel
 * ids the caller wants, the names with a subscribe request in flight, and the names the server has
 * confirmed. Connection callbacks drive that state: reaching CONNECTED resubscribes every wanted
 * id, and reaching DISCONNECTED clears both name lists. A recognised event passes through
 * PusherEventHandler and PayloadParser and is started as an Intent to PushReceiverIntentService.
 */
package com.calriro.goodtalk_android.data.pusher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.data.pushNotifications.PushReceiverIntentService;
import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;

import java.util.ArrayList;

public class PusherManager implements ConnectionEventListener, PrivateChannelEventListener {

    private static final String TAG = "PusherManager";
    public static final String PRIVATE_CHANNEL_NAME = "private-channel.";
    public static final String EVENT_SOAPBOX = "SoapBox\\Events\\Broadcast\\";

    private static PusherManager INSTANCE;

    private PusherCreator mPusherCreator;
    private Pusher mPusher;
    private ConnectionHelper mConnectionHelper;
    private PusherEventHandler mPusherEventHandler;
    private ArrayList<String> mSubscribedChannels = new ArrayList<>();
    /**
     * Names with a subscribe request sent but not yet confirmed; it is checked before subscribing
     * so a channel is not requested twice.
     */
    private ArrayList<String> mQueuedSubscribeChannels = new ArrayList<>();
    /**
     * Ids to resubscribe each time the connection reaches CONNECTED; empty until subscribe is
     * called.
     */
    private ArrayList<Integer> mChannelIds = new ArrayList<>();
    private Context mContext;

    private PusherManager(Context context) {
        GoodTalkApplication app = (GoodTalkApplication) context.getApplicationContext();
        mPusherCreator = new PusherCreator(app.getJwtTokenManager(), app.getConfigurations());
        mPusher = mPusherCreator.build();
        mConnectionHelper = new ConnectionHelper(mPusher);
        mPusherEventHandler = new PusherEventHandler();
        mContext = context;
    }

    /**
     * The context matters only on the first call, which builds the client; later calls return the
     * existing instance and ignore their argument.
     */
    public static PusherManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PusherManager(context);
        }

        return INSTANCE;
    }

    /**
     * Only drops the reference; it neither disconnects nor unsubscribes, and the next getInstance
     * builds a new client.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    public void connect() {
        if (mConnectionHelper.shouldConnect()) {
            mPusher.connect(this);
        }
    }

    public void disconnect() {
        // Unsubscribes only confirmed channels; both lists are cleared later by the DISCONNECTED
        // callback.
        unSubscribe();
        mPusher.disconnect();
    }

    /**
     * Rebuilds the client so PusherCreator picks up the current token. It does nothing while
     * connecting (the client only disconnects once connected), nor while connected unless the
     * token has just been refreshed.
     */
    public void reconnect(boolean tokenRefreshed) {
        Log.d(TAG, "Reconnecting with refreshed token!");
        if ((tokenRefreshed && mConnectionHelper.isConnected()) || mConnectionHelper.shouldConnect()) {
            disconnect();
            // The replacement client has no channels; they come back through
            // subscribe(mChannelIds) once it reports CONNECTED.
            mPusher = mPusherCreator.build();
            mConnectionHelper = new ConnectionHelper(mPusher);
            connect();
        }
    }

    /**
     * Example: id 7 gives private-channel.7.
     */
    private String getChannelName(int id) {
        return PRIVATE_CHANNEL_NAME + id;
    }

    public void subscribe(ArrayList<Integer> channelIds) {
        // Keeps the caller's list object rather than a copy, so unSubscribeFromChannel removes ids
        // from that same list, and this list is what gets resubscribed on CONNECTED.
        mChannelIds = channelIds;
        for (Integer id : mChannelIds) {
            String channelName = getChannelName(id);
            // Skips a channel whose request is pending or which the client already holds, so
            // calling again with the same ids sends no duplicate subscribe.
            if (!mQueuedSubscribeChannels.contains(channelName) && mPusher.getPrivateChannel(channelName) == null) {
                mQueuedSubscribeChannels.add(channelName);
                mPusher.subscribePrivate(
                        channelName,
                        this,
                        mPusherEventHandler.getEventNames().toArray(new String[mPusherEventHandler.getEventNames().size()])
                );
            }
        }
    }

    public boolean hasSocketId() {
        return mPusher.getConnection().getSocketId() != null;
    }

    public String getSocketId() {
        return mPusher.getConnection().getSocketId();
    }

    private void unSubscribe() {
        for (String channelName : mSubscribedChannels) {
            mPusher.unsubscribe(channelName);
        }
    }

    public void unSubscribeFromChannel(int channelId) {
        String channelName = getChannelName(channelId);
        mChannelIds.remove(Integer.valueOf(channelId));
        mPusher.unsubscribe(channelName);
    }

    public void subscribeToChannel(int channelId) {
        String channelName = getChannelName(channelId);
        if (!mQueuedSubscribeChannels.contains(channelName) && mPusher.getPrivateChannel(channelName) == null) {
            mQueuedSubscribeChannels.add(channelName);
            mPusher.subscribePrivate(channelName, this, mPusherEventHandler.getEventNames().toArray(new String[mPusherEventHandler.getEventNames().size()]));
        }
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e) {
        Log.e(TAG, String.format("Authentication failure due to [%s], exception was [%s]", message, e));
        // Clears the whole pending list, not only the failed channel, so any channel can be
        // requested again by a later subscribe call.
        mQueuedSubscribeChannels.clear();
    }

    @Override
    public void onSubscriptionSucceeded(String channelName) {
        Log.d(TAG, String.format("Subscription to channel [%s] succeeded", channelName));
        mSubscribedChannels.add(channelName);
        mQueuedSubscribeChannels.remove(channelName);
    }

    @Override
    public void onEvent(String channelName, String eventName, String data) {
        Log.d(TAG, String.format("Received event [%s] on channel [%s] with data [%s]", eventName, channelName, data));
        // Unknown event names make handle return null, and the event is dropped without starting
        // the service.
        if (mPusherEventHandler.handle(eventName, data) != null) {
            Bundle bundle = PayloadParser.convertToBundle(mPusherEventHandler.handle(eventName, data));
            Intent pushIntent = new Intent(mContext, PushReceiverIntentService.class);
            pushIntent.putExtras(bundle);
            mContext.startService(pushIntent);
        }
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        Log.d(TAG, String.format("Connection state changed from [%s] to [%s]", change.getPreviousState(), change.getCurrentState()));

        if (change.getCurrentState() == ConnectionState.CONNECTED) {
            subscribe(mChannelIds);
        }

        if (change.getCurrentState() == ConnectionState.DISCONNECTED) {
            mSubscribedChannels.clear();
            mQueuedSubscribeChannels.clear();
        }
    }

    @Override
    public void onError(String message, String code, Exception e) {
        Log.e(TAG, "An error was received", e);
    }
}
