/*
 * Keeps this device's push registration with the backend in step with a server-assigned device id
 * stored in shared preferences. registerDeviceToken posts the current FCM token only when no id is
 * stored and saves the id the server returns; both unregister methods read and clear that id, then
 * ask the repository to delete the device. The stored key is the only shared state, so its
 * presence alone decides whether a register or unregister call does any network work. Requests run
 * on the io scheduler and their results arrive on the ui scheduler.
 */
package com.calriro.goodtalk_android.data.pushNotifications;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.iid.FirebaseInstanceId;
import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.entity.authentication.AuthenticationRepository;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.data.remote.moshi.Device;
import com.calriro.goodtalk_android.schedulers.SchedulerProvider;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Singleton class for managing the lifecycle of a device token
 */
public class PushNotificationDeviceManager {

    protected static final String DEVICE_ID_KEY = "deviceIdKey";
    private static final String TAG = "PushNotifDeviceManager";
    /**
     * Created lazily by getInstance; once it exists, the arguments of later calls are ignored.
     */
    private static PushNotificationDeviceManager INSTANCE;

    private SchedulerProvider schedulerProvider;

    private SharedPreferencesManager sharedPreferencesManager;

    @NonNull
    private AuthenticationRepository mRepository;

    public static PushNotificationDeviceManager getInstance(DataManager dataManager, SharedPreferencesManager sharedPreferencesManager, SchedulerProvider schedulerProvider) {
        if (INSTANCE == null) {
            INSTANCE = new PushNotificationDeviceManager(dataManager, sharedPreferencesManager, schedulerProvider);
        }

        return INSTANCE;
    }

    private PushNotificationDeviceManager(DataManager dataManager, SharedPreferencesManager sharedPreferencesManager, SchedulerProvider schedulerProvider) {
        this.sharedPreferencesManager = sharedPreferencesManager;
        this.schedulerProvider = schedulerProvider;
        this.mRepository = AuthenticationRepository.getInstance(dataManager);
    }

    /**
     * The key's presence, not its value, marks the device as registered.
     */
    protected boolean hasDeviceId() {
        return sharedPreferencesManager.hasKey(DEVICE_ID_KEY);
    }

    protected String getDeviceId() {
        return sharedPreferencesManager.get(DEVICE_ID_KEY);
    }

    /**
     * Stores the server-assigned device id, which unregister later parses with Integer.valueOf, so
     * it has to be a decimal integer string.
     */
    protected void setDeviceId(Device device) {
        sharedPreferencesManager.set(PushNotificationDeviceManager.DEVICE_ID_KEY, device.getId());
    }

    protected void clearDeviceId() {
        sharedPreferencesManager.clear(PushNotificationDeviceManager.DEVICE_ID_KEY);
    }

    /**
     * Posts the FCM token (if it is not already posted) to register it
     * with SoapBox
     */
    public void registerDeviceToken() {
        if (hasDeviceId()) {
            return;
        }

        // The id is saved only in onSuccess, so after a failed post the next call posts the token
        // again.
        mRepository.postDevice(FirebaseInstanceId.getInstance().getToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(new DisposableSingleObserver<Device>() {
                    @Override
                    public void onSuccess(Device device) {
                        Log.d(TAG, "Successfully registered device token with id: " + device.getId());
                        setDeviceId(device);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the caller is not told.
                        Log.d(TAG, "Failed to register device token: " + e.getMessage());
                    }
                });
    }

    /**
     * De-registers the FCM token
     */
    public void unregisterDeviceToken() {
        if (hasDeviceId()) {
            // Integer.valueOf throws NumberFormatException if the stored value is not an integer
            // string.
            int deviceId = Integer.valueOf(getDeviceId());
            // The id is cleared before the request runs, so a repeated unregister call does
            // nothing and a later register posts a fresh token, whether or not the delete
            // succeeds.
            clearDeviceId();
            mRepository.deleteDevice(deviceId).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Successfully un-registered device token!");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Un-registering device token failed: ", e);
                        }
                    });
        }
    }

    /**
     * Same as above, but with an explicit token, which the repository sends as a bearer header;
     * then runs on the ui scheduler once the device is deleted, or at once when none is stored.
     */
    public void unregisterDeviceToken(String authToken, Runnable then) {
        if (hasDeviceId()) {
            int deviceId = Integer.valueOf(getDeviceId());
            clearDeviceId();
            mRepository.deleteDevice(deviceId, authToken)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .doFinally(then::run)
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            Log.d(TAG, "Successfully un-registered device token!");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "Un-registering device token failed: ", e);
                        }
                    });
        } else {
            then.run();
        }
    }
}
