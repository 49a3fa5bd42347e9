/*
 * Wraps the Segment analytics client, with the Firebase integration added, and sends named screen
 * and event calls. init builds the client, installs it as the library singleton and stores the
 * context. Every other method looks the client up with Analytics.with on that context, so init
 * must run first. Every tracked call carries a properties map with Platform set to Android, and
 * some calls also add a provider, channel type or role, each passed through capitalizeFirstLetter.
 */
package com.calriro.goodtalk_android;

import android.content.Context;

import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration;
import com.calriro.goodtalk_android.utilities.StringUtils;

public class TrackingManager {
    /**
     * Property keys, plus the single platform value sent with every call.
     */
    private static final String PROPERTY_CHANNEL_TYPE = "Channel Type";
    private static final String PROPERTY_PLATFORM = "Platform";
    private static final String PROPERTY_PLATFORM_MOBILE = "Android";
    private static final String PROPERTY_PROVIDER = "Provider";
    private static final String PROPERTY_ROLE = "Role";

    /**
     * Screen names are still sent through track, not screen, just like the event names below.
     */
    private static final String SCREEN_SIGN_IN = "Viewed Sign In";
    private static final String SCREEN_FIND_MY_TEAM = "Viewed Find My Team";

    private static final String EVENT_SIGNED_IN = "Signed In";
    private static final String EVENT_SIGNED_OUT = "Signed Out";
    private static final String EVENT_REVIEW_MEETING = "Review Meeting";
    private static final String EVENT_SKIP_END_MEETING = "Skip End Meeting";
    private static final String EVENT_ON_BOARDING_SLIDE_1_VIEWED = "On-boarding - Viewed Slide 1";
    private static final String EVENT_ON_BOARDING_SLIDE_2_VIEWED = "On-boarding - Viewed Slide 2";
    private static final String EVENT_ON_BOARDING_SLIDE_3_VIEWED = "On-boarding - Viewed Slide 3";
    private static final String EVENT_CREATE_CHOOSE_AUTH_METHOD = "Create - Choose Auth Method";
    private static final String EVENT_CREATE_AUTH_METHOD_CHOSEN = "Create - Auth Method Chosen";
    private static final String EVENT_CALENDAR_EVENTS_DISPLAYED = "Bulk Calendar - Items Displayed";
    private static final String EVENT_INVITEE_DESELECTED = "Bulk Calendar - User Not Invited";
    private static final String EVENT_REVIEW_MEETING_DETAILS_VIEWED = "Bulk Calendar - Settings Viewed";
    private static final String EVENT_MARKETING_CREATE_SOAPBOX = "MARKETING CREATE SOAPBOX";

    /**
     * Created by getInstance on its first call.
     */
    private static TrackingManager INSTANCE;
    /**
     * Set by init and used for every Analytics.with lookup.
     */
    private Context mContext;

    private TrackingManager() { }

    public static TrackingManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TrackingManager();
        }
        return INSTANCE;
    }

    public void init(Context context, String writeKey) {
        // The Firebase integration factory forwards the same calls to Firebase Analytics as well
        // as to Segment.
        Analytics analytics = new Analytics.Builder(context, writeKey)
                .use(FirebaseIntegration.FACTORY)
                .build();
        // After this call, Analytics.with returns this client. The library allows the singleton to
        // be set only once per process, and it must be set before any Analytics.with call creates
        // a default one.
        Analytics.setSingletonInstance(analytics);
        mContext = context;
    }

    public void aliasUser(String id) {
        // alias links the given id to the user's current identity.
        Analytics.with(mContext).alias(id);
    }

    public void identifyUser(String id) {
        // identify ties the events that follow to this user id.
        Analytics.with(mContext).identify(id);
    }

    public void trackViewedSignIn() {
        Analytics.with(mContext).track(SCREEN_SIGN_IN, createPropertiesMap());
    }

    public void trackSignedIn(String provider) {
        // The provider is passed through StringUtils.capitalizeFirstLetter before it is added next
        // to Platform.
        Analytics.with(mContext).track(EVENT_SIGNED_IN,
                createPropertiesMap().putValue(PROPERTY_PROVIDER, StringUtils.capitalizeFirstLetter(provider)));
    }

    public void trackSignedOut(String provider) {
        Analytics.with(mContext).track(EVENT_SIGNED_OUT,
                createPropertiesMap().putValue(PROPERTY_PROVIDER, StringUtils.capitalizeFirstLetter(provider)));
    }

    public void trackViewedFindMyTeam() {
        Analytics.with(mContext).track(SCREEN_FIND_MY_TEAM, createPropertiesMap());
    }

    public void trackReviewMeeting(String channelType, String role) {
        // The event carries three properties: Platform, then Channel Type and Role, both passed
        // through capitalizeFirstLetter.
        Analytics.with(mContext).track(EVENT_REVIEW_MEETING, createPropertiesMap()
                .putValue(PROPERTY_CHANNEL_TYPE, StringUtils.capitalizeFirstLetter(channelType))
                .putValue(PROPERTY_ROLE, StringUtils.capitalizeFirstLetter(role))
        );
    }

    public void trackSkipEndMeeting() {
        Analytics.with(mContext).track(EVENT_SKIP_END_MEETING, createPropertiesMap());
    }

    public void trackChooseAuthMethod() {
        Analytics.with(mContext).track(EVENT_CREATE_CHOOSE_AUTH_METHOD, createPropertiesMap());
    }

    public void trackAuthMethodChosen() {
        Analytics.with(mContext).track(EVENT_CREATE_AUTH_METHOD_CHOSEN, createPropertiesMap());
    }

    public void trackBulkCalendarEventsDisplayed() {
        Analytics.with(mContext).track(EVENT_CALENDAR_EVENTS_DISPLAYED, createPropertiesMap());
    }

    public void trackReviewMeetingDetailsViewed() {
        Analytics.with(mContext).track(EVENT_REVIEW_MEETING_DETAILS_VIEWED, createPropertiesMap());
    }

    public void trackCalendarMobileUserNotInvited() {
        Analytics.with(mContext).track(EVENT_INVITEE_DESELECTED, createPropertiesMap());
    }

    public void trackOnBoardingSlide1Viewed() {
        Analytics.with(mContext).track(EVENT_ON_BOARDING_SLIDE_1_VIEWED, createPropertiesMap());
    }

    public void trackOnBoardingSlide2Viewed() {
        Analytics.with(mContext).track(EVENT_ON_BOARDING_SLIDE_2_VIEWED, createPropertiesMap());
    }

    public void trackOnBoardingSlide3Viewed() {
        Analytics.with(mContext).track(EVENT_ON_BOARDING_SLIDE_3_VIEWED, createPropertiesMap());
    }

    private Properties createPropertiesMap() {
        // A new Properties object is made for each call because putValue changes the map it is
        // called on. A shared map would carry keys such as Provider into later events.
        return new Properties().putValue(PROPERTY_PLATFORM, PROPERTY_PLATFORM_MOBILE);
    }

    /**
     * Same pattern as the other tracking calls, using the marketing event name.
     */
    public void trackCreateSoapbox() { Analytics.with(mContext).track(EVENT_MARKETING_CREATE_SOAPBOX, createPropertiesMap()); }
}
