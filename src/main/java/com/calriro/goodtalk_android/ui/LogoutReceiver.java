package com.calriro.goodtalk_android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calriro.goodtalk_android.GoodTalkApplication;
import com.calriro.goodtalk_android.TrackingManager;
import com.calriro.goodtalk_android.data.entity.comment.CommentRepository;
import com.calriro.goodtalk_android.data.entity.item.ItemRepository;
import com.calriro.goodtalk_android.data.entity.meeting.MeetingRepository;
import com.calriro.goodtalk_android.data.entity.user.UserRepository;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;
import com.calriro.goodtalk_android.ui.navigation.ActivityNavigationHelper;

import io.intercom.android.sdk.Intercom;
import io.realm.Realm;

/**
 * Broadcast receiver used to log out the user from the app.
 */

public class LogoutReceiver extends BroadcastReceiver {

    public static final String TAG = LogoutReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Logout broadcast received from " + context.getClass().getName());

        // preparing the dependencies
        ActivityNavigationHelper navigationHelper = new ActivityNavigationHelper();
        GoodTalkApplication application = ((GoodTalkApplication) context.getApplicationContext());
        SharedPreferencesManager sharedPreferencesManager = application.getSharedPreferencesManager();
        AuthenticatedUserManager authUserManager = application.getAuthenticatedUserManager();
        PushNotificationDeviceManager pushNotificationDeviceManager = application.getPushNotificationDeviceManager();
        JwtTokenManager jwtTokenManager = application.getJwtTokenManager();

        // oh... we need the slug, for the soapbox so remember the slug before clearing shared preferences.
        String soapBoxSlug = authUserManager.getSoapboxSlug();

        // Captured before jwtTokenManager.logout resets it, because the unregister call below
        // still needs the old token.
        String token = jwtTokenManager.getToken();

        // Tracking user's log out from the app.
        TrackingManager.getInstance().trackSignedOut(authUserManager.getProvider());


        // NOTE: The order of the events here could be important.

        // 1. Unregister the device token. And reset the token in jwt token Shared Preferences.
        // The logout waits for the device to be unregistered, which still needs the token read above.
        pushNotificationDeviceManager.unregisterDeviceToken(token, () -> jwtTokenManager.logout(token));

        // 2. Disconnect from the pusher service.
        application.getPusherManager().disconnect();

        // 3. Clear Map pages holding cursor data.
        clearCursorMaps();

        // 4. Now that we have unregistered the device, we need to logout the user from Intercom.
        logoutIntercomUser();

        // 5. Destroy SharedPreferences
        sharedPreferencesManager.clearAll();

        // 6. Destroy all the local data on the device.
        clearAllLocalDataFromRealm();

        // * Oh... we almost forgot, preserve the soapBoxSlug and set that again.
        // we need to send them to the same soapbox.
        restoreSoapboxPropertiesInSharedPreferences(sharedPreferencesManager, soapBoxSlug);

        // 7. Navigate to the login screen
        navigationHelper.navigateToLoginActivity(context);
    }

    private void restoreSoapboxPropertiesInSharedPreferences(SharedPreferencesManager sharedPreferencesManager, String soapBoxSlug) {
        // These keys survive logout so the next login lands on the same soapbox. All other
        // preferences are gone by this point.
        sharedPreferencesManager.set("soapboxSlug", soapBoxSlug);
        sharedPreferencesManager.set("hasLaunched", true);
    }

    /**
     * These static paging maps outlive the user's session. Without clearing them, the next user
     * would page from the previous user's cursors.
     */
    private void clearCursorMaps() {
        ItemRepository.mHasNextMap.clear();
        ItemRepository.mNextCursorMap.clear();
        ItemRepository.mPrevCursorMap.clear();

        MeetingRepository.mHasNextMap.clear();
        MeetingRepository.mNextCursorMap.clear();
        MeetingRepository.mPrevCursorMap.clear();
        MeetingRepository.mHasNextMapMeetingItems.clear();
        MeetingRepository.mNextCursorMapMeetingItems.clear();
        MeetingRepository.mPrevCursorMapMeetingItems.clear();

        CommentRepository.mHasNextMap.clear();
        CommentRepository.mNextCursorMap.clear();
        CommentRepository.mPrevCursorMap.clear();

        UserRepository.mNextCursorMap.clear();
        UserRepository.mPrevCursorMap.clear();
        UserRepository.mHasNextMap.clear();

        UserRepository.mNextCursorChannelMap.clear();
        UserRepository.mPrevCursorChannelMap.clear();
        UserRepository.mHasNextChannelMap.clear();

        UserRepository.mNextManagerCursorChannelMap.clear();
        UserRepository.mPrevManagerCursorChannelMap.clear();
        UserRepository.mHasNextManagerChannelMap.clear();

        UserRepository.mNextEmployeeCursorChannelMap.clear();
        UserRepository.mPrevEmployeeCursorChannelMap.clear();
        UserRepository.mHasNextEmployeeChannelMap.clear();
    }

    /**
     * Deletes any data from realm database.
     */
    private void clearAllLocalDataFromRealm() {
        // Realm instances are reference counted, so the finally block closes this one even when
        // deleting throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            // A transaction left open on this thread would make beginTransaction throw, so it is
            // cancelled first.
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.beginTransaction();
            realm.deleteAll();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Logging out a user from Intercom.
     */
    private void logoutIntercomUser() {
        Log.d(TAG, "Logging out Intercom user.");
        Intercom.client().logout();
    }
}
