/*
 * Reads the wrapped client's connection state. shouldConnect is true in every state except
 * connected and connecting, so callers skip connect while a socket is live or being opened.
 */
package com.calriro.goodtalk_android.data.pusher;

import androidx.annotation.NonNull;

import com.pusher.client.Pusher;
import com.pusher.client.connection.ConnectionState;

public class ConnectionHelper {

    private Pusher mPusher;

    public ConnectionHelper(@NonNull Pusher pusher) {
        mPusher = pusher;
    }

    public boolean shouldConnect() {
        return !isConnected() && !isConnecting();
    }

    public boolean isConnected() {
        return mPusher.getConnection().getState() == ConnectionState.CONNECTED;
    }

    public boolean isConnecting() {
        return mPusher.getConnection().getState() == ConnectionState.CONNECTING;
    }
}
