/*
 * Application subclass that sets up app-wide services once per process and hands out shared
 * managers. onCreate does no setup in the LeakCanary analyzer process. Elsewhere it runs its
 * initializers in a fixed order: leak detection, debug-only Stetho, Realm, crash reporting for
 * production release builds, activity visibility tracking, the logout and push receivers,
 * Intercom, analytics and emoji support. The getters build each manager on first use and cache it,
 * so managers built from shared preferences, the data manager or the scheduler provider all
 * receive the same instances. The static Moshi is built once with JSON:API resource adapters and
 * custom adapters.
 */
package com.calriro.goodtalk_android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDex;

import com.calriro.goodtalk_android.data.DataManager;
import com.calriro.goodtalk_android.data.local.AuthenticatedUserManager;
import com.calriro.goodtalk_android.data.local.Configurations;
import com.calriro.goodtalk_android.data.local.JwtTokenManager;
import com.calriro.goodtalk_android.data.local.SharedPreferencesManager;
import com.calriro.goodtalk_android.data.local.SoapboxErrorBody;
import com.calriro.goodtalk_android.data.local.realm.RealmManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushNotificationDeviceManager;
import com.calriro.goodtalk_android.data.pushNotifications.PushReceiver;
import com.calriro.goodtalk_android.data.pusher.PusherManager;
import com.calriro.goodtalk_android.data.remote.moshi.Attendee;
import com.calriro.goodtalk_android.data.remote.moshi.Calendar;
import com.calriro.goodtalk_android.data.remote.moshi.CalendarEvent;
import com.calriro.goodtalk_android.data.remote.moshi.Channel;
import com.calriro.goodtalk_android.data.remote.moshi.ChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.Device;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2Meta;
import com.calriro.goodtalk_android.data.remote.moshi.GoogleAuthV2MetaAdapter;
import com.calriro.goodtalk_android.data.remote.moshi.Meeting;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingItem;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingMeta;
import com.calriro.goodtalk_android.data.remote.moshi.MeetingMetaAdapter;
import com.calriro.goodtalk_android.data.remote.moshi.Meta;
import com.calriro.goodtalk_android.data.remote.moshi.MetaAdapter;
import com.calriro.goodtalk_android.data.remote.moshi.NextStep;
import com.calriro.goodtalk_android.data.remote.moshi.NextStepsRequestBodyAdapter;
import com.calriro.goodtalk_android.data.remote.moshi.Participant;
import com.calriro.goodtalk_android.data.remote.moshi.Soapbox;
import com.calriro.goodtalk_android.data.remote.moshi.SoapboxApiErrorAdapter;
import com.calriro.goodtalk_android.data.remote.moshi.SoapboxSettings;
import com.calriro.goodtalk_android.data.remote.moshi.Social;
import com.calriro.goodtalk_android.data.remote.moshi.StripeSubscription;
import com.calriro.goodtalk_android.data.remote.moshi.Summary;
import com.calriro.goodtalk_android.data.remote.moshi.UserChannelSettings;
import com.calriro.goodtalk_android.data.remote.moshi.bulkChannelCreation.BulkChannelCreation;
import com.calriro.goodtalk_android.data.remote.moshi.requestBody.NextStepRequestBody;
import com.calriro.goodtalk_android.schedulers.SchedulerProviderManager;
import com.calriro.goodtalk_android.ui.LogoutReceiver;
import com.calriro.goodtalk_android.utilities.EmojiToolkitHelper;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.moshi.Moshi;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.push.IntercomPushClient;

import moe.banana.jsonapi2.ResourceAdapterFactory;

public class GoodTalkApplication extends Application {

    /**
     * Action of the logout broadcast; registerLogoutReceiver listens for it with a LogoutReceiver.
     */
    public static final String LogoutIntent = "com.calriro.goodtalk_android.LOGOUT_INTENT";
    /**
     * Static so getMoshi can be called without an application reference; it is built on first use.
     */
    private static Moshi mMoshi;

    private AuthenticatedUserManager mAuthenticatedUserManager;
    private Configurations mConfigurations;
    private DataManager mDataManager;
    private JwtTokenManager mJwtTokenManager;
    private PushNotificationDeviceManager mPushNotificationDeviceManager;
    private SchedulerProviderManager schedulerProviderManager;
    private SharedPreferencesManager mSharedPreferencesManager;
    private IntercomPushClient mIntercomPushClient;

    // MultiDex needs to be installed explicitly in this override
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the base context already exists, and before
        // onCreate loads any further classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LeakCanary does its heap analysis in a separate process of this app. Returning here
        // keeps that process from setting up Realm, the receivers, the SDKs and the rest.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        initLeakCanary();
        initStetho();
        initRealm();
        initFabric();
        initActivityVisibilityHelper();
        registerLogoutReceiver();
        registerPushReceiver();
        // Intercom and analytics both read their keys through getConfigurations; the first call
        // creates the Configurations and the second reuses it.
        initIntercom();
        initTrackingManager();
        initEmojiCompat();
        initEmojiToolkitHelper();
    }

    /**
     * Created on the first call and cached, so every caller shares one DataManager.
     */
    public DataManager getDataManager() {
        if (mDataManager == null) {
            mDataManager = new DataManager(this);
        }
        return mDataManager;
    }

    public Configurations getConfigurations() {
        if (mConfigurations == null) {
            mConfigurations = new Configurations(this);
        }
        return mConfigurations;
    }

    /**
     * Built from the data manager, the scheduler provider and shared preferences, each from its
     * own caching getter, so it shares those objects with the other managers.
     */
    public JwtTokenManager getJwtTokenManager() {
        if (mJwtTokenManager == null) {
            mJwtTokenManager = new JwtTokenManager(
                    getDataManager(),
                    getSchedulerProviderManager(),
                    getSharedPreferencesManager()
            );
        }
        return mJwtTokenManager;
    }

    /**
     * Not cached here: each call goes to PusherManager.getInstance and passes this application.
     */
    public PusherManager getPusherManager() {
        return PusherManager.getInstance(this);
    }

    public AuthenticatedUserManager getAuthenticatedUserManager() {
        if (mAuthenticatedUserManager == null) {
            mAuthenticatedUserManager = new AuthenticatedUserManager(
                    getSharedPreferencesManager()
            );
        }
        return mAuthenticatedUserManager;
    }

    /**
     * Caches the result of SharedPreferencesManager.getInstance. AuthenticatedUserManager,
     * JwtTokenManager and PushNotificationDeviceManager all receive this cached instance.
     */
    public SharedPreferencesManager getSharedPreferencesManager() {
        if (mSharedPreferencesManager == null) {
            mSharedPreferencesManager = SharedPreferencesManager.getInstance(this);
        }
        return mSharedPreferencesManager;
    }

    /**
     * Takes the same three dependencies as JwtTokenManager, but in a different order: data
     * manager, shared preferences, then scheduler provider.
     */
    public PushNotificationDeviceManager getPushNotificationDeviceManager() {
        if (mPushNotificationDeviceManager == null) {
            mPushNotificationDeviceManager = PushNotificationDeviceManager.getInstance(
                    getDataManager(),
                    getSharedPreferencesManager(),
                    getSchedulerProviderManager()
            );
        }
        return mPushNotificationDeviceManager;
    }

    public SchedulerProviderManager getSchedulerProviderManager() {
        if (schedulerProviderManager == null) {
            schedulerProviderManager = new SchedulerProviderManager();
        }
        return schedulerProviderManager;
    }

    /**
     * Builds the shared Moshi on the first call. The ResourceAdapterFactory registers each
     * JSON:API resource model. The base and extended Comment, Item and User classes are written
     * with full package names because their simple names are the same.
     */
    public static Moshi getMoshi() {
        if (mMoshi == null) {
            ResourceAdapterFactory resourceAdapterFactory = ResourceAdapterFactory.builder()
                    .add(com.calriro.goodtalk_android.data.remote.moshi.User.class)
                    .add(Channel.class)
                    .add(UserChannelSettings.class)
                    .add(SoapboxSettings.class)
                    .add(com.calriro.goodtalk_android.data.remote.moshi.Item.class)
                    .add(Summary.class)
                    .add(MeetingItem.class)
                    .add(Meeting.class)
                    .add(com.calriro.goodtalk_android.data.remote.moshi.Comment.class)
                    .add(Participant.class)
                    .add(ChannelSettings.class)
                    .add(NextStep.class)
                    .add(Social.class)
                    .add(com.calriro.goodtalk_android.data.remote.moshi.extended.Comment.class)
                    .add(com.calriro.goodtalk_android.data.remote.moshi.extended.Item.class)
                    .add(com.calriro.goodtalk_android.data.remote.moshi.extended.User.class)
                    .add(Soapbox.class)
                    .add(Device.class)
                    .add(StripeSubscription.class)
                    .add(Calendar.class)
                    .add(CalendarEvent.class)
                    .add(Attendee.class)
                    .add(BulkChannelCreation.class)
                    .build();

            // Moshi asks factories in the order they were added, so the resource adapter factory
            // is consulted first. The Meta, MeetingMeta and GoogleAuthV2Meta adapters are wrapped
            // with nullSafe, so a JSON null becomes a Java null without reaching the adapter.
            // NextStepRequestBody uses serializeNulls, so its null fields are still written out.
            // The SoapboxErrorBody adapter is used without a wrapper.
            mMoshi = new Moshi.Builder()
                    .add(resourceAdapterFactory)
                    .add(
                            Meta.class, new MetaAdapter().nullSafe()
                    )
                    .add(
                            MeetingMeta.class, new MeetingMetaAdapter().nullSafe()
                    )
                    .add(
                            NextStepRequestBody.class, new NextStepsRequestBodyAdapter().serializeNulls()
                    )
                    .add(
                            GoogleAuthV2Meta.class, new GoogleAuthV2MetaAdapter().nullSafe()
                    )
                    .add(
                            SoapboxErrorBody.class, new SoapboxApiErrorAdapter()
                    )
                    .build();
        }

        return mMoshi;
    }

    /**
     * Created on first use and cached; it needs no setup beyond its constructor.
     */
    public IntercomPushClient getIntercomPushClient() {
        if (mIntercomPushClient == null) {
            mIntercomPushClient = new IntercomPushClient();
        }
        return mIntercomPushClient;
    }

    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        // Installs leak watching for this application.
        LeakCanary.install(this);
    }

    private void initStetho() {
        // Stetho runs only when BuildConfig.DEBUG is true.
        if (BuildConfigHelper.isDebug()) {
            StethoManager.initializeStetho(this);
        }
    }

    private void initRealm() {
        RealmManager.initializeRealm(this);
    }

    private void initFabric() {
        // Both checks must hold. A debug build of the production flavor skips crash reporting, and
        // so does a release build of any other flavor.
        if (BuildConfigHelper.isBuildTypeRelease() &&
                BuildConfigHelper.isFlavorProduction()) {
            FabricManager.initializeFabric(this);
        }
    }

    private void initActivityVisibilityHelper() {
        // Registers lifecycle callbacks so the helper can count visible activities and disconnect
        // the pusher when none remain.
        ActivityVisibilityHelper.getInstance().init(this);
    }

    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter(LogoutIntent);
        BroadcastReceiver logoutReceiver = new LogoutReceiver();
        // Registered on the application context, so the receiver stays registered for the life of
        // the process.
        registerReceiver(logoutReceiver, intentFilter);
    }

    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Priority 0 is the default priority for broadcast receivers.
        intentFilter.setPriority(0);
        intentFilter.addAction("com.calriro.goodtalk_android.PUSH_RECEIVER_ACTION");
        BroadcastReceiver pushReceiver = new PushReceiver();
        registerReceiver(pushReceiver, intentFilter);
    }

    private void initIntercom() {
        // The API key and the app id both come from the cached Configurations.
        Intercom.initialize(
                this,
                getConfigurations().getIntercomApiKey(),
                getConfigurations().getIntercomAppId()
        );
    }

    private void initTrackingManager() {
        // The Segment write key comes from the same Configurations object as the Intercom keys.
        TrackingManager.getInstance().init(this, getConfigurations().getSegmentWriteKey());
    }

    private void initEmojiCompat() {
        // The certificates array holds the signing certificate hashes used to verify the font
        // provider.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts", // provider authority
                "com.google.android.gms", // provider package
                "Noto Color Emoji Compat",  // query for the font
                R.array.com_google_android_gms_fonts_certs
        );
        // setReplaceAll(true) makes EmojiCompat draw every emoji with the downloaded font, not
        // only the ones the system font cannot show. The font loads asynchronously after init.
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(this, fontRequest)
                .setReplaceAll(true);
        EmojiCompat.init(config);
    }

    private void initEmojiToolkitHelper() {
        EmojiToolkitHelper.initialize(this);
    }

}
