/*
 * Manages screen transitions for the app. Most public methods build an Intent for one activity,
 * copy extras from a parameters object's createBundle(), and pass it to one of the protected start
 * helpers at the bottom. Those helpers launch plainly, for a result, for a fragment's result, with
 * ActivityOptions, with CLEAR_TOP, or with a cleared task. The launch*WithParentStack and
 * create*WithParentStack methods instead use TaskStackBuilder to build a back stack rooted at
 * NavigationActivity, and either start it at once or wrap it in a PendingIntent. Several
 * for-result methods write the request code into the parameters before bundling, so the launched
 * screen sees the same code that onActivityResult will report.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.calriro.goodtalk_android.R;
import com.calriro.goodtalk_android.ui.channels.activity.ChannelsActivity;
import com.calriro.goodtalk_android.ui.channels.assignMembers.AssignMembersActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarEvents.CalendarEventsActivity;
import com.calriro.goodtalk_android.ui.channels.calendarSync.calendarSelection.CalendarSelectionActivity;
import com.calriro.goodtalk_android.ui.channels.calendarView.CalendarActivity;
import com.calriro.goodtalk_android.ui.channels.channelSettings.SettingsActivity;
import com.calriro.goodtalk_android.ui.channels.channelSettings.SettingsParameters;
import com.calriro.goodtalk_android.ui.channels.createMeeting.CreateMeetingActivity;
import com.calriro.goodtalk_android.ui.channels.finishMeeting.activity.FinishMeetingActivity;
import com.calriro.goodtalk_android.ui.channels.inbox.addItem.AddItemActivity;
import com.calriro.goodtalk_android.ui.channels.itemView.ItemActivity;
import com.calriro.goodtalk_android.ui.channels.nextStepView.NextStepActivity;
import com.calriro.goodtalk_android.ui.channels.pastMeetings.PastMeetingsActivity;
import com.calriro.goodtalk_android.ui.channels.pastMeetings.listView.PastMeetingsListActivity;
import com.calriro.goodtalk_android.ui.channels.reviewMeetingDetails.ReviewMeetingDetailsActivity;
import com.calriro.goodtalk_android.ui.channels.reviewMeetings.ReviewMeetingsActivity;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersActivity;
import com.calriro.goodtalk_android.ui.channels.viewMembers.ViewMembersParameters;
import com.calriro.goodtalk_android.ui.createSoapBox.activity.CreateSoapboxActivity;
import com.calriro.goodtalk_android.ui.login.activity.LoginActivity;
import com.calriro.goodtalk_android.ui.nav.NavigationActivity;
import com.calriro.goodtalk_android.ui.signInOptions.SignInOptionsAuthActivity;

/**
 * Holds no instance state; all shared values are static constants, so separate instances behave
 * identically and can be created freely.
 */
public class ActivityNavigationHelper {

    protected final static String TAG = "NavigationHelper";
    protected static final String LOG_CANCELED_EXCEPTION = "Failed to navigate to intent: ";

    /**
     * Request codes for startActivityForResult. The values 1000 to 1028, including the group
     * declared further down, are all distinct, so a caller's onActivityResult can switch on them
     * without ambiguity; a new code must pick an unused number.
     */
    public static final int SIGN_IN_OPTIONS_AUTH_REQUEST_CODE = 1004;
    public static final int GOOGLE_SIGN_IN_REQUEST_CODE = 1005;

    public static final int VIEW_ITEM_FOR_PAST_MEETING_REQUEST_CODE = 1006;
    public static final int VIEW_NEXT_STEP_READ_ONLY_REQUEST_CODE = 1007;
    public static final int VIEW_FINISH_MEETING_REQUEST_CODE = 1008;
    public static final int VIEW_CHANNEL_SETTINGS_REQUEST_CODE = 1009;
    public static final int VIEW_CHANNEL_MEMBERS_REQUEST_CODE = 1010;
    public static final int SIGN_IN_OPTIONS_CREATE_SOAPBOX_REQUEST_CODE = 1011;
    public static final int CREATE_MEETING_REQUEST_CODE = 1012;
    public static final int EDIT_NEXT_STEP_REQUEST_CODE = 1013;
    public static final int VIEW_ASSIGN_NEXT_STEP_REQUEST_CODE = 1014;
    public static final int ASSIGN_NEXT_STEP_DUE_DATE_REQUEST_CODE = 1015;
    public static final int UPGRADE_TO_PRO_REQUEST_CODE = 1016;
    public static final int VIEW_PAST_MEETINGS_REQUEST_CODE = 1017;
    public static final int LOGIN_UNAUTH_REQUEST_CODE = 1018;
    public static final int EDIT_ITEM_REQUEST_CODE = 1019;
    public static final int PAST_MEETING_REQUEST_CODE = 1020;
    public static final int SYNC_CALENDAR_EVENTS_REQUEST_CODE = 1021;
    public static final int IMPORT_CALENDAR_EVENTS_REQUEST_CODE = 1022;
    public static final int SELECT_CALENDAR_REQUEST_CODE = 1023;
    public static final int EDIT_CALENDAR_EVENT_REQUEST_CODE = 1024;
    public static final int BULK_CHANNELS_CREATED_REQUEST_CODE = 1025;
    public static final int CALENDAR_AUTHENTICATION_REQUEST_CODE = 1026;
    public static final int CREATE_GOOGLE_SOAPBOX_REQUEST_CODE = 1027;
    public static final int EDIT_CHANNEL_DESCRIPTION_REQUEST_CODE = 1028;

    public static final int ADD_ITEM_REQUEST_CODE = 1000;
    public static final int VIEW_ITEM_REQUEST_CODE = 1001;
    public static final int SUMMARIZE_ITEM_REQUEST_CODE = 1002;
    public static final int VIEW_NEXT_STEP_REQUEST_CODE = 1003;
    /**
     * A result code rather than a request code. At 2000 it differs from Activity.RESULT_OK (-1)
     * and RESULT_CANCELED (0) and lies outside the request-code range, so it cannot be confused
     * with either.
     */
    public static final int RESULT_ERROR = 2000;

    public ActivityNavigationHelper() {

    }

    /**
     * Login becomes the root of a fresh task, so pressing back on the login screen cannot return
     * to any screen that was open before it.
     */
    public void navigateToLoginActivity(@NonNull Context context) {

        startActivityAndClearBackStack(context, LoginActivity.class);
    }

    /**
     * Same task-clearing launch as the overload above, with the login parameters attached as
     * extras to the new root.
     */
    public void navigateToLoginActivity(@NonNull Context context, @NonNull LoginParameters loginParameters) {

        startActivityAndClearBackStack(context, LoginActivity.class, loginParameters.createBundle());
    }

    /**
     * The request code is stored in the parameters before they are bundled and is also used for
     * the launch itself. The login screen therefore receives the same code that the caller's
     * onActivityResult will later see.
     */
    public void navigateToLoginActivityForResult(@NonNull Activity callingActivity, int requestCode) {

        LoginParameters loginParameters = new LoginParameters();
        loginParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, LoginActivity.class, loginParameters.createBundle(), requestCode);
    }

    public void navigateToCalendarEventsActivityForResult(@NonNull Activity callingActivity,
                                                          @NonNull CalendarEventsParameters calendarEventsParameters,
                                                          int requestCode) {
        // createBundle copies requestCode into a new Bundle at call time. Setting the code must
        // therefore come first; calling setRequestCode after createBundle would not reach the
        // launched screen.
        calendarEventsParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, CalendarEventsActivity.class, calendarEventsParameters.createBundle(), requestCode);
    }

    public void navigateToCalendarSelectionActivityForResult(@NonNull  Activity callingActivity,
                                                             @NonNull CalendarSelectionParameters calendarSelectionParameters) {
        // Always uses SELECT_CALENDAR_REQUEST_CODE instead of a caller-supplied code, so the
        // caller matches the result against that constant.
        startActivityForResult(callingActivity, CalendarSelectionActivity.class, calendarSelectionParameters.createBundle(), SELECT_CALENDAR_REQUEST_CODE);
    }



    /**
     * Only the ActivityOptions bundle, for example a shared-element transition, is passed; no
     * extras are attached. options must be non-null because toBundle() is called on it directly.
     */
    public void navigateToLoginActivity(@NonNull Context context, ActivityOptionsCompat options) {
        startActivityWithActivityOptions(context, LoginActivity.class, options.toBundle());
    }

    public void navigateToNextStepActivityForResult(@NonNull Activity callingActivity,
                                                    int requestCode,
                                                    @NonNull NextStepParameters nextStepParameters) {
        // Must run before createBundle so the bundle carries the same code that is passed to
        // startActivityForResult.
        nextStepParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, NextStepActivity.class, nextStepParameters.createBundle(), requestCode);
    }

    /**
     * Launching through the fragment routes the result to the fragment's onActivityResult. Unlike
     * the Activity overload, this one does not write requestCode into the parameters, so the
     * bundle carries whatever code the caller already set.
     */
    public void navigateToNextStepActivityForResult(Fragment fragment,
                                                    @NonNull Activity callingActivity,
                                                    int requestCode,
                                                    @NonNull NextStepParameters nextStepParameters) {
        startActivityForResult(fragment, callingActivity, NextStepActivity.class, nextStepParameters.createBundle(), requestCode);
    }

    public void navigateToSignInOptionsActivityForResult(@NonNull Activity callingActivity,
                                                         int requestCode,
                                                         @NonNull SignInOptionsParameters signInOptionsParameters) {
        signInOptionsParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, SignInOptionsAuthActivity.class, signInOptionsParameters.createBundle(), requestCode);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context. The auth code travels
     * under the literal extra key "authCode", and the receiving side must read it with that exact
     * key.
     */
    public void bringSignInOptionsActivityToFront(Context context, String authCode) {
        Intent intent = new Intent(context, SignInOptionsAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("authCode", authCode);
        context.startActivity(intent);
    }

    /**
     * The request code is stored in the parameters first so that CalendarActivity and the caller
     * agree on it.
     */
    public void navigateToCalendarActivityForResult(@NonNull Activity callingActivity, int requestCode, @NonNull CalendarParameters calendarParameters) {
        calendarParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, CalendarActivity.class, calendarParameters.createBundle(), requestCode);
    }

    /**
     * A plain start with no flags and no result, so ChannelsActivity is pushed on top of the
     * current back stack.
     */
    public void navigateToChannelsActivity(@NonNull Context context, @NonNull ChannelsParameters channelsParameters) {

        startActivity(context, ChannelsActivity.class, channelsParameters.createBundle());
    }

    /**
     * Resets the app to NavigationActivity as the only screen in a new task; back from it cannot
     * reach earlier screens.
     */
    public void navigateToNavigationActivityAndClearBackStack(@NonNull Context context) {

        startActivityAndClearBackStack(context, NavigationActivity.class);
    }

    /**
     * CLEAR_TOP keeps the task. If NavigationActivity is already in it, the screens above it are
     * closed instead of a second copy being stacked, and the new extras are delivered.
     */
    public void navigateToNavigationActivity(@NonNull Context context, @NonNull NavigationParameters navigationParameters) {

        startActivityAndClearTop(context, NavigationActivity.class, navigationParameters.createBundle());
    }

    /**
     * The request code is used only for the launch; it is not stored in the assign-members
     * parameters.
     */
    public void navigateToAssigneeActivity(@NonNull Activity callingActivity, int requestCode, AssignMembersParameters assignMembersParameters) {
        startActivityForResult(callingActivity, AssignMembersActivity.class, assignMembersParameters.createBundle(), requestCode);
    }

    /**
     * The PendingIntent request code is fixed at 0. PendingIntents are matched without regard to
     * extras, so every call maps to the same one, and FLAG_UPDATE_CURRENT overwrites earlier
     * extras. For example, creating one for channel 5 and then one for channel 7 leaves both
     * opening channel 7.
     */
    public PendingIntent createChannelsActivityIntentWithParentStack(@NonNull Context context, @NonNull ChannelsParameters channelsParameters) {

        // Create an artificial back stack intent and add the channels activity intent as the parent destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(channelsParameters.createBundle()));

        // return the PendingIntent
        PendingIntent intentDestination = taskStackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        return intentDestination;
    }

    /**
     * Builds the same stack as the method above, but startActivities() launches it at once. The
     * channel screen appears, and back returns to NavigationActivity rather than to whatever was
     * showing before.
     */
    public void launchChannelsActivityIntentWithParentStack(@NonNull Context context, @NonNull ChannelsParameters channelsParameters) {

        // Create an artificial back stack intent and add the channels activity intent as the parent destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(channelsParameters.createBundle()));

        // launch the whole back stack
        taskStackBuilder.startActivities();
    }

    /**
     * The intermediate ChannelsActivity receives both the channel id and the item id, while
     * ItemActivity gets the full item parameters. Back from the item lands on that channel's
     * screen, then on NavigationActivity.
     */
    public void launchItemActivityIntentWithParentStack(@NonNull Context context, @NonNull ItemDetailParameters parameters) {

        // Create an artificial back stack intent and add the channels activity intent as the parent destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(new ChannelsParameters()
                        .setChannelId(parameters.getChannelId())
                        .setItemId(parameters.getItemId())
                        .createBundle()))
                .addNextIntentWithParentStack(new Intent(context, ItemActivity.class).putExtras(parameters.createBundle()));

        // launch the whole back stack
        taskStackBuilder.startActivities();
    }

    /**
     * The stack is NavigationActivity, ChannelsActivity (channel id only), the past-meetings list,
     * then the past meeting. The list and the detail screens both receive the same past-meeting
     * bundle.
     */
    public void launchPastMeetingActivityIntentWithParentStack(@NonNull Context context, @NonNull PastMeetingParameters pastMeetingParameters) {

        // Create an artificial back stack intent and add the channels activity intent as the parent destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(new ChannelsParameters()
                        .setChannelId(pastMeetingParameters.getChannelId())
                        .createBundle()))
                .addNextIntentWithParentStack(new Intent(context, PastMeetingsListActivity.class)
                        .putExtras(pastMeetingParameters.createBundle()))
                .addNextIntentWithParentStack(new Intent(context, PastMeetingsActivity.class)
                        .putExtras(pastMeetingParameters.createBundle()));

        // launch the whole back stack
        taskStackBuilder.startActivities();
    }

    /**
     * Extends the past-meeting stack to five entries: navigation, channel, past-meetings list,
     * past meeting, then item. Back from the item walks up through each of them in that order.
     * startActivities delivers no result, so VIEW_ITEM_FOR_PAST_MEETING_REQUEST_CODE travels only
     * as an extra inside the item bundle.
     */
    public void launchMeetingItemIntentWithParentStack(@NonNull Context context, @NonNull PastMeetingParameters pastMeetingParameters) {

        ItemDetailParameters itemDetailParameters = new ItemDetailParameters(pastMeetingParameters.getItemId(), pastMeetingParameters.getChannelId());
        itemDetailParameters.setRequestCode(ActivityNavigationHelper.VIEW_ITEM_FOR_PAST_MEETING_REQUEST_CODE);

        // Create an artificial back stack intent and add the channels activity intent as the parent destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(new ChannelsParameters()
                        .setChannelId(pastMeetingParameters.getChannelId())
                        .createBundle()))
                .addNextIntentWithParentStack(new Intent(context, PastMeetingsListActivity.class)
                        .putExtras(pastMeetingParameters.createBundle()))
                .addNextIntentWithParentStack(new Intent(context, PastMeetingsActivity.class)
                        .putExtras(pastMeetingParameters.createBundle()))
                .addNextIntentWithParentStack(new Intent(context, ItemActivity.class)
                        .putExtras(itemDetailParameters.createBundle()));

        // launch the whole back stack
        taskStackBuilder.startActivities();
    }

    /**
     * The code is written into the parameters before bundling. Launching through the fragment
     * sends the result to the fragment rather than to callingActivity.
     */
    public void navigateToItemActivityForResult(Fragment fragment, @NonNull Activity callingActivity, int requestCode, @NonNull ItemDetailParameters itemDetailParameters) {
        itemDetailParameters.setRequestCode(requestCode);
        startActivityForResult(fragment, callingActivity, ItemActivity.class, itemDetailParameters.createBundle(), requestCode);
    }

    /**
     * Activity-level counterpart of the fragment overload above; the result returns to
     * callingActivity under requestCode.
     */
    public void navigateToItemActivityForResult(@NonNull Activity callingActivity, int requestCode, @NonNull ItemDetailParameters itemDetailParameters) {
        itemDetailParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, ItemActivity.class, itemDetailParameters.createBundle(), requestCode);
    }

    /**
     * The sign-in Intent is supplied by the GoogleSignInClient, and its outcome is delivered to
     * activity.onActivityResult under requestCode.
     */
    public void startGoogleSignInActivityForResult(Activity activity,
                                                   GoogleSignInClient googleSignInClient,
                                                   int requestCode) {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, requestCode);
    }

    /**
     * Both add-item overloads store the request code in the parameters before bundling; this one
     * returns the result to the activity.
     */
    public void navigateToAddItemActivityForResult(@NonNull Activity callingActivity, int requestCode, AddItemParameters addItemParameters) {
        addItemParameters.setRequestCode(requestCode);
        startActivityForResult(callingActivity, AddItemActivity.class, addItemParameters.createBundle(), requestCode);
    }

    public void navigateToAddItemActivityForResult(Fragment fragment, @NonNull Activity callingActivity, int requestCode, AddItemParameters addItemParameters) {
        addItemParameters.setRequestCode(requestCode);
        startActivityForResult(fragment, callingActivity, AddItemActivity.class, addItemParameters.createBundle(), requestCode);
    }

    /**
     * The request code is passed through to the launch only and is not stored in the meeting
     * parameters.
     */
    public void navigateToCreateMeetingActivityForResult(@NonNull Activity callingActivity, int requestCode, @NonNull CreateMeetingParameters createMeetingParameters) {
        startActivityForResult(callingActivity, CreateMeetingActivity.class, createMeetingParameters.createBundle(), requestCode);
    }

    /**
     * Uses the item id as the PendingIntent request code, so different items get separate
     * PendingIntents. Only a second call for the same item id replaces the earlier extras through
     * FLAG_UPDATE_CURRENT. Unlike launchItemActivityIntentWithParentStack, the ChannelsActivity
     * entry here receives only the channel id.
     */
    public PendingIntent createItemDetailActivityIntentWithParentStack(@NonNull Context context, @NonNull ItemDetailParameters itemDetailParameters) {

        // Create an artificial back stack intent and add the item activity intent as the destination
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context)
                .addNextIntentWithParentStack(new Intent(context, NavigationActivity.class))
                .addNextIntentWithParentStack(new Intent(context, ChannelsActivity.class).putExtras(new ChannelsParameters()
                        .setChannelId(itemDetailParameters.getChannelId())
                        .createBundle()))
                .addNextIntentWithParentStack(new Intent(context, ItemActivity.class).putExtras(itemDetailParameters.createBundle()));

        // Create the PendingIntent
        PendingIntent intent = taskStackBuilder.getPendingIntent(itemDetailParameters.getItemId(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        return intent;
    }

    /**
     * ACTION_VIEW lets the system choose the handling app. If no installed app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    public void navigateToDeviceBrowser(@NonNull Context context, @NonNull String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The tab's intent is started with startActivityForResult instead of
     * CustomTabsIntent.launchUrl, so the activity is called back through onActivityResult under
     * requestCode. For this to work, the URL must be set as the intent's data by hand.
     */
    public void navigateToCustomChromeTab(@NonNull Activity activity, @NonNull String url, int requestCode) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.softBlue));
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        customTabsIntent.intent.setData(Uri.parse(url));
        activity.startActivityForResult(customTabsIntent.intent, requestCode);
    }

    /**
     * Always uses PAST_MEETING_REQUEST_CODE rather than a caller-supplied one.
     */
    public void navigateToPastMeetingActivityForResult(@NonNull Activity callingActivity, @NonNull PastMeetingParameters pastMeetingParameters) {
        startActivityForResult(callingActivity, PastMeetingsActivity.class, pastMeetingParameters.createBundle(), PAST_MEETING_REQUEST_CODE);
    }

    public void navigateToPastMeetingListActivity(@NonNull Context context, @NonNull PastMeetingParameters pastMeetingParameters) {
        startActivity(context, PastMeetingsListActivity.class, pastMeetingParameters.createBundle());
    }

    /**
     * For-result overload. The caller's request code is used for the launch but is not written
     * into the past-meeting parameters.
     */
    public void navigateToPastMeetingListActivity(@NonNull Activity callingActivity,
                                                  @NonNull PastMeetingParameters pastMeetingParameters, int requestCode) {
        startActivityForResult(callingActivity, PastMeetingsListActivity.class, pastMeetingParameters.createBundle(), requestCode);
    }

    /**
     * Always uses VIEW_CHANNEL_SETTINGS_REQUEST_CODE, so callers match the result against that
     * constant.
     */
    public void navigateToSettingsActivityForResult(@NonNull Activity callingActivity, @NonNull SettingsParameters settingsParameters) {
        startActivityForResult(callingActivity, SettingsActivity.class, settingsParameters.createBundle(), VIEW_CHANNEL_SETTINGS_REQUEST_CODE);
    }

    public void navigateToViewMembersActivity(@NonNull Activity callingActivity,
                                              @NonNull ViewMembersParameters parameters) {
        startActivityForResult(callingActivity, ViewMembersActivity.class, parameters.createBundle(), VIEW_CHANNEL_MEMBERS_REQUEST_CODE);
    }

    /**
     * Same fixed VIEW_CHANNEL_MEMBERS_REQUEST_CODE as the Activity overload, but the result goes
     * to the fragment.
     */
    public void navigateToViewMembersActivity(Fragment fragment,
                                              @NonNull Activity callingActivity,
                                              @NonNull ViewMembersParameters parameters) {
        startActivityForResult(fragment, callingActivity, ViewMembersActivity.class, parameters.createBundle(), VIEW_CHANNEL_MEMBERS_REQUEST_CODE);
    }

    /**
     * SINGLE_TOP means that if FinishMeetingActivity is already on top, the new extras go to the
     * existing instance through onNewIntent instead of creating a second copy.
     */
    public void navigateToFinishMeetingActivity(@NonNull Context context, @NonNull FinishMeetingParameters finishMeetingParameters) {
        Intent intent = new Intent(context, FinishMeetingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(finishMeetingParameters.createBundle());

        startActivity(context, intent);
    }

    /**
     * Result-returning variant; it does not add SINGLE_TOP and uses the fixed
     * VIEW_FINISH_MEETING_REQUEST_CODE.
     */
    public void navigateToFinishMeetingActivityForResult(@NonNull Activity callingActivity, @NonNull FinishMeetingParameters finishMeetingParameters) {
        startActivityForResult(callingActivity, FinishMeetingActivity.class, finishMeetingParameters.createBundle(), VIEW_FINISH_MEETING_REQUEST_CODE);
    }

    /**
     * A null options argument falls back to a launch without options; otherwise the options bundle
     * travels alongside the parameters' extras.
     */
    public void navigateToCreateSoapboxActivityForResult(@NonNull Activity callingActivity,
                                                         @NonNull CreateSoapBoxParameters parameters,
                                                         int requestCode,
                                                         ActivityOptionsCompat options) {
        if (options == null) {
            startActivityForResult(callingActivity, CreateSoapboxActivity.class, parameters.createBundle(), requestCode);
        }
        else {
            startActivityForResultWithActivityOptions(callingActivity, CreateSoapboxActivity.class, parameters.createBundle(), requestCode, options.toBundle());
        }
    }

    public void navigateToCreateSoapboxActivity(@NonNull Context context) {
        startActivity(context, CreateSoapboxActivity.class);
    }

    /**
     * When options are given, only the options bundle is passed and no extras are attached; null
     * options falls back to the plain overload.
     */
    public void navigateToCreateSoapboxActivity(@NonNull Context context, ActivityOptionsCompat options) {
        if (options != null) {
            startActivityWithActivityOptions(context, CreateSoapboxActivity.class, options.toBundle());
        }
        else {
            navigateToCreateSoapboxActivity(context);
        }
    }

    /**
     * Uses EDIT_CALENDAR_EVENT_REQUEST_CODE as the fixed code for this screen, so the caller's
     * onActivityResult must check for that constant.
     */
    public void navigateToReviewMeetingDetailsActivityForResult(@NonNull Activity callingActivity,
                                                                @NonNull ReviewMeetingDetailsParameters parameters) {
        startActivityForResult(callingActivity, ReviewMeetingDetailsActivity.class, parameters.createBundle(),
                ActivityNavigationHelper.EDIT_CALENDAR_EVENT_REQUEST_CODE);
    }

    /**
     * A plain start that returns no result, even though an Activity is required as the Context.
     */
    public void navigateToReviewMeetingsActivity(
            @NonNull Activity callingActivity,
            @NonNull ReviewMeetingsParameters parameters) {
        startActivity(
                callingActivity,
                ReviewMeetingsActivity.class,
                parameters.createBundle());
    }



    /* Helper methods */
    protected void startActivity(@NonNull Context context, @NonNull Class<?> newActivityClass) {

        // No flags and no extras; the new activity is pushed onto the caller's current back stack.
        Intent intent = new Intent(context, newActivityClass);
        context.startActivity(intent);
    }

    protected void startActivity(@NonNull Context context, @NonNull Intent intent) {

        context.startActivity(intent);
    }

    protected void startActivity(@NonNull Context context, @NonNull Class<?> newActivityClass, @NonNull Bundle parameters) {

        Intent intent = new Intent(context, newActivityClass);
        intent.putExtras(parameters);
        context.startActivity(intent);
    }

    /**
     * The options Bundle only affects how the start is presented, for example its animation or
     * transition. No extras reach the new activity.
     */
    protected void startActivityWithActivityOptions(@NonNull Context context, @NonNull Class<?> newActivityClass, @NonNull Bundle options) {
        Intent intent = new Intent(context, newActivityClass);
        context.startActivity(intent, options);
    }

    /**
     * Combines extras, a result request code and presentation options in a single
     * startActivityForResult call on the calling activity.
     */
    protected void startActivityForResultWithActivityOptions(@NonNull Activity callingActivity, @NonNull Class<?> newActivityClass,
                                                             @NonNull Bundle parameters, int requestCode, @NonNull Bundle options) {

        Intent intent = new Intent(callingActivity, newActivityClass);
        intent.putExtras(parameters);
        callingActivity.startActivityForResult(intent, requestCode, options);
    }

    protected void startActivityAndClearBackStack(@NonNull Context context, @NonNull Class<?> newActivityClass) {

        // FLAG_ACTIVITY_CLEAR_TOP: If set, and the activity being launched is
        // already running in the current task, then instead of launching a
        // new instance of that activity, all of the other activities on top of
        // it will be closed and this Intent will be delivered to the (now on top)
        // old activity as a new Intent.

        // FLAG_ACTIVITY_CLEAR_TASK: If set in an Intent passed to Context.startActivity(),
        // this flag will cause any existing task that would be associated with the
        // activity to be cleared before the activity is started.  That is, the activity
        // becomes the new root of an otherwise empty task,
        // and any old activities are finished.  This can only be used in conjunction with
        // FLAG_ACTIVITY_NEW_TASK.

        // FLAG_ACTIVITY_NEW_TASK:If set, this activity will become the start of a new task on this
        // history stack.

        Intent intent = new Intent(context, newActivityClass).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same flags as the overload above, with the parameters attached. navigateToLoginActivity uses
     * this so the new root still receives its login extras.
     */
    protected void startActivityAndClearBackStack(@NonNull Context context, @NonNull Class<?> newActivityClass, @NonNull Bundle parameters) {

        // FLAG_ACTIVITY_CLEAR_TOP: If set, and the activity being launched is
        // already running in the current task, then instead of launching a
        // new instance of that activity, all of the other activities on top of
        // it will be closed and this Intent will be delivered to the (now on top)
        // old activity as a new Intent.

        // FLAG_ACTIVITY_CLEAR_TASK: If set in an Intent passed to Context.startActivity(),
        // this flag will cause any existing task that would be associated with the
        // activity to be cleared before the activity is started.  That is, the activity
        // becomes the new root of an otherwise empty task,
        // and any old activities are finished.  This can only be used in conjunction with
        // FLAG_ACTIVITY_NEW_TASK.

        // FLAG_ACTIVITY_NEW_TASK:If set, this activity will become the start of a new task on this
        // history stack.

        Intent intent = new Intent(context, newActivityClass).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtras(parameters);
        context.startActivity(intent);
    }

    /**
     * Adds only CLEAR_TOP: screens below the target stay in the task, and any above an existing
     * instance are closed.
     */
    protected void startActivityAndClearTop(@NonNull Context context, @NonNull Class<?> newActivityClass) {

        Intent intent = new Intent(context, newActivityClass).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected void startActivityAndClearTop(@NonNull Context context, @NonNull Class<?> newActivityClass, @NonNull Bundle parameters) {

        // FLAG_ACTIVITY_CLEAR_TOP: If set, and the activity being launched is
        // already running in the current task, then instead of launching a
        // new instance of that activity, all of the other activities on top of
        // it will be closed and this Intent will be delivered to the (now on top)
        // old activity as a new Intent.

        Intent intent = new Intent(context, newActivityClass).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                putExtras(parameters);
        context.startActivity(intent);
    }

    /**
     * The Intent is built against the calling activity, and the result returns to that activity's
     * onActivityResult under requestCode.
     */
    protected void startActivityForResult(@NonNull Activity callingActivity, @NonNull Class<?> newActivityClass, @NonNull Bundle parameters, int requestCode) {

        Intent intent = new Intent(callingActivity, newActivityClass);
        intent.putExtras(parameters);
        callingActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Intent uses the host activity as its Context, but starting it through the fragment
     * routes the result to the fragment's onActivityResult instead of the activity's.
     */
    protected void startActivityForResult(Fragment fragment, @NonNull Activity callingActivity, @NonNull Class<?> newActivityClass, @NonNull Bundle parameters, int requestCode) {

        Intent intent = new Intent(callingActivity, newActivityClass);
        intent.putExtras(parameters);
        fragment.startActivityForResult(intent, requestCode);
    }
}
