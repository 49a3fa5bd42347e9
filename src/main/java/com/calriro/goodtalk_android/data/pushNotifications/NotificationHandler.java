/*
 * Declares the string values that a push payload's type is matched against, grouped into item
 * detail, channel, login deep link, in-app deep link and pusher event families. PushIntentService
 * switches on these values to choose a screen or a notification, so changing a value changes which
 * payloads reach which branch. PUSHER_KEY is not among the values PushIntentService switches on.
 */
package com.calriro.goodtalk_android.data.pushNotifications;

public interface NotificationHandler {

    //ITEM DETAIL
    String ITEM_CLOSED = "item-closed";
    String SUMMARY_ADDED = "summary-added";
    String COMMENT_CREATED = "comment-created";
    String ITEM_ADDED = "item-added";

    //CHANNELS
    String MEETING_END_PROMPT = "meeting-end-prompt";
    String MEETING_UPCOMING = "meeting-upcoming";

    //AUTH CODE
    String CREATE_SOAPBOX_DEEP_LINK = "create";
    String FIND_SOAPBOX_DEEP_LINK = "find";
    String SIGN_IN_SOAPBOX_DEEP_LINK = "signin";
    /**
     * Unlike its neighbours this value is a query-string fragment; PushIntentService passes the
     * matched type itself into LoginParameters together with the auto-login token.
     */
    String SIGN_IN_AUTO_LOGIN_DEEP_LINK = "?autoLogin=";
    
    String CHANNEL_DEEP_LINK = "channel-deep-link";
    String ITEM_CHANNEL_DEEP_LINK = "item-channel-deep-link";
    String ITEM_TODAY_DEEP_LINK = "item-today-deep-link";
    String MEETING_DEEP_LINK = "meeting-deep-link";
    String MEETING_ITEM_DEEP_LINK = "meeting-item-deep-link";
    String AUTH_CODE_DEEP_LINK = "auth-code-deep-link";
    String UNRECOGNIZED_SLUG_DEEP_LINK = "unrecognized-slug-deep-link";


    //PUSHER
    String COMMENT_DELETED_PUSHER = "comment-deleted-pusher";
    String COMMENT_UPDATED_PUSHER = "comment-updated-pusher";
    String COMMENT_CREATED_PUSHER = "comment-created-pusher";
    String ITEM_ADDED_PUSHER = "item-added-pusher";
    String ITEM_DELETED_PUSHER = "item-deleted-pusher";
    String ITEM_UPDATED_PUSHER = "item-updated-pusher";
    String MEETING_CREATED_PUSHER = "meeting-created-pusher";
    String PARTICIPANTS_CREATED_PUSHER = "participants-created-pusher";
    String PARTICIPANTS_UPDATED_PUSHER = "participants-updated-pusher";
    String NEXT_STEPS_CREATED_PUSHER = "next-steps-created-pusher";
    String NEXT_STEPS_UPDATED_PUSHER = "next-steps-updated-pusher";
    String NEXT_STEPS_DELETED_PUSHER = "next-steps-deleted-pusher";
    /**
     * Constant names and values differ here: SUMMARIES_CREATED_PUSHER carries
     * "summary-added-pusher", and the channel value below is singular.
     */
    String SUMMARIES_CREATED_PUSHER = "summary-added-pusher";
    String SUMMARIES_UPDATED_PUSHER = "summary-updated-pusher";
    String CHANNELS_UPDATED_PUSHER = "channel-updated-pusher";

    String PUSHER_KEY = "pusher";
}
