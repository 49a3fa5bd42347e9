/*
 * Defines the shared string keys for storing navigation values in an Android Bundle, plus the
 * single createBundle method each parameters class implements. Classes write their fields under
 * these keys and read the same keys back in a constructor taking ActivityParameters. A key's
 * spelling therefore ties sender and receiver together.
 */
package com.calriro.goodtalk_android.ui.navigation;

import android.os.Bundle;

public interface IParameters {

    /**
     * Interface fields are implicitly public static final, so implementers use them unqualified.
     * Every value here is distinct, but one key can hold different types in different classes:
     * CHANNEL_COLOR holds an int array in FinishMeetingParameters and a String in
     * ReviewMeetingDetailsParameters.
     */
    String USER_NAME = "userName";
    String USER_EMAIL = "userEmail";
    String USER_AVATAR = "userAvatar";
    String AUTO_LOGIN_TOKEN = "autoLoginToken";
    String AUTH_CODE = "authCode";
    /**
     * The constant's name and its stored text differ, so search by the constant rather than by the
     * string.
     */
    String GOOGLE_TOKEN = "token";
    String CALLER_CODE = "callerCode";
    String PROVIDER = "provider";
    String CHANNEL_TYPE = "channelType";
    String CHANNEL_COLOR = "channelColor";
    String CHANNEL_NAME = "channelName";
    String CHANNEL_ID = "channelId";
    String SHOW_ARCHIVED_CHANNELS = "showArchivedChannel";
    String ITEM_ID = "itemId";
    String CLOSED_ITEMS = "closedItems";
    String TOTAL_ITEMS = "totalItems";
    String MEETING_ID = "meetingId";
    String IS_MANAGER = "isManager";
    String USER_ROLE = "userRole";
    String CHANNEL_DESCRIPTION = "channelDescription";
    String ERROR_TYPE = "errorType";
    String DOMAIN = "domain";
    String DOMAIN_LIMITING_ALLOWED = "domainLimitingAllowed";
    String EXISTING_SOAPBOXES = "existingSoapBoxes";
    String NOTIFICATION_TYPE = "notificationType";
    String NOTIFICATION_TITLE = "notificationTitle";
    String NOTIFICATION_MESSAGE = "notificationMessage";
    String ASSIGNEE_ID = "assigneeId";
    String REQUEST_CODE = "requestCode";
    String PURPOSE = "purpose";
    String NEXT_STEP_ID = "nextStepId";
    String NAVIGATED_FROM_PUSH_NOTIFICATION = "navigatedFromPushNotification";
    String RETURNED_ITEM_ID = "returnedItemId";
    String CALENDAR_SELECTED_DATE = "calendarSelectedDate";
    String CALENDAR_TITLE = "calendarTitle";
    String CALENDAR_DATE_SELECTED_LABEL = "calendarDateSelectedLabel";
    String SELECTED_EVENTS = "selectedEvents";
    String SELECTED_ATTENDEES = "selectedAttendees";
    String CALENDAR_ID = "calendarId";
    String UPGRADE_ACTION_PERFORMED = "upgradeActionPerformed";
    String SUMMARY_ID = "summaryId";
    String SUMMARIZED_ITEMS = "summarizedItems";
    String MEETING_NAME = "meetingName";
    String MEETING_TYPE = "meetingType";
    String MEMBER_COUNT = "memberCount";
    String NEXT_MEETING_DATE = "nextMeetingDate";
    String START_SUMMARIZE = "startSummarize";
    String ITEM_TITLE = "itemTitle";
    String CALENDAR_EVENT_ID = "calendarEventId";
    String CHANNEL_AVATAR = "channelAvatar";
    String BULK_CHANNELS = "bulkChannels";
    String BULK_CHANNELS_CREATION_STATUS_ID = "bulkChannelsCreationStatusId";

    /**
     * Returns a new Bundle holding the current field values under the keys above.
     */
    Bundle createBundle();
}
