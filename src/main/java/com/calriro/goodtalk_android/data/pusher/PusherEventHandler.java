/*
 * Maps raw Pusher event names to the data map that the push pipeline consumes. Each event name is
 * PusherManager's broadcast prefix followed by an entity and an action. The same list feeds both
 * the subscriptions in PusherManager and the lookup in handle, so a name's position in the list
 * selects its switch case. handle pulls the entity's payload out of the event JSON and pairs it
 * with a "-pusher" type string, and PayloadParser later turns that map into a Bundle for the
 * notification service.
 */
package com.calriro.goodtalk_android.data.pusher;

import com.calriro.goodtalk_android.data.pushNotifications.utilities.PayloadParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PusherEventHandler {

    private final static String TAG = "PusherEventHandler";

    // all pusher event names
    private final static String ITEMS_CREATED_EVENT    = "Items\\Created";
    private final static String ITEMS_UPDATED_EVENT    = "Items\\Updated";
    private final static String ITEMS_DELETED_EVENT    = "Items\\Deleted";
    private final static String COMMENTS_CREATED_EVENT    = "Comments\\Created";
    private final static String COMMENTS_DELETED_EVENT    = "Comments\\Deleted";
    private final static String COMMENTS_UPDATED_EVENT    = "Comments\\Updated";
    private final static String MEETINGS_CREATED_EVENT = "Meetings\\Created";
    private final static String SUMMARIES_CREATED_EVENT = "Summaries\\Created";
    private final static String SUMMARIES_UPDATED_EVENT = "Summaries\\Updated";
    private final static String CHANNELS_UPDATED_EVENT  = "Channels\\Updated";
    private final static String PARTICIPANTS_CREATED_EVENT="Participants\\Created";
    private final static String PARTICIPANTS_UPDATED_EVENT="Participants\\Updated";
    private final static String NEXT_STEPS_CREATED_EVENT="NextSteps\\Created";
    private final static String NEXT_STEPS_UPDATED_EVENT="NextSteps\\Updated";
    private final static String NEXT_STEPS_DELETED_EVENT="NextSteps\\Deleted";

    /**
     * Order matters: handle switches on each name's index in this list, so inserting, removing or
     * reordering an entry means renumbering the cases to match.
     */
    private List<String> privateChannelEvents = Arrays.asList(
            ITEMS_CREATED_EVENT, ITEMS_UPDATED_EVENT, ITEMS_DELETED_EVENT,
            COMMENTS_CREATED_EVENT, COMMENTS_DELETED_EVENT, COMMENTS_UPDATED_EVENT,
            MEETINGS_CREATED_EVENT, SUMMARIES_CREATED_EVENT, SUMMARIES_UPDATED_EVENT, CHANNELS_UPDATED_EVENT,
            PARTICIPANTS_CREATED_EVENT, PARTICIPANTS_UPDATED_EVENT,
            NEXT_STEPS_CREATED_EVENT, NEXT_STEPS_UPDATED_EVENT, NEXT_STEPS_DELETED_EVENT
    );

    /**
     * Builds a new list on every call, each entry prefixed; for example Items\Created becomes
     * SoapBox\Events\Broadcast\Items\Created.
     */
    public List<String> getEventNames() {
        List<String> eventNames = new ArrayList<>();
        for (String eventName : privateChannelEvents) {
            eventNames.add(PusherManager.EVENT_SOAPBOX + eventName);
        }
        return eventNames;
    }

    /**
     * A name not in the list gives index -1 and falls to default, so unknown events return null
     * and the caller ignores them. Example: SoapBox\Events\Broadcast\Comments\Created is at index
     * 3, so it selects the comment key and the type comment-created-pusher.
     */
    public Map<String, String> handle(String eventName, String data) {
        Map<String, String> bundle = new HashMap<>();
        String key, value;
        switch(getEventNames().indexOf(eventName)) {
            case 0:
                key = PayloadParser.ITEM_KEY;
                value = "item-added-pusher";
                break;
            case 1:
                key = PayloadParser.ITEM_KEY;
                value = "item-updated-pusher";
                break;
            case 2:
                key = PayloadParser.ITEM_KEY;
                value = "item-deleted-pusher";
                break;
            case 3:
                key = PayloadParser.COMMENT_KEY;
                value = "comment-created-pusher";
                break;
            case 4:
                key = PayloadParser.COMMENT_KEY;
                value = "comment-deleted-pusher";
                break;
            case 5:
                key = PayloadParser.COMMENT_KEY;
                value = "comment-updated-pusher";
                break;
            case 6:
                key = PayloadParser.MEETING_KEY;
                value = "meeting-created-pusher";
                break;
            case 7:
                key = PayloadParser.SUMMARY_KEY;
                value = "summary-added-pusher";
                break;
            case 8:
                key = PayloadParser.SUMMARY_KEY;
                value = "summary-updated-pusher";
                break;
            case 9:
                key = PayloadParser.CHANNEL_KEY;
                value = "channel-updated-pusher";
                break;
            case 10:
                key = PayloadParser.PARTICIPANT_KEY;
                value = "participants-created-pusher";
                break;
            case 11:
                key = PayloadParser.PARTICIPANT_KEY;
                value = "participants-updated-pusher";
                break;
            case 12:
                key = PayloadParser.NEXT_STEPS_KEY;
                value = "next-steps-created-pusher";
                break;
            case 13:
                key = PayloadParser.NEXT_STEPS_KEY;
                value = "next-steps-updated-pusher";
                break;
            case 14:
                key = PayloadParser.NEXT_STEPS_KEY;
                value = "next-steps-deleted-pusher";
                break;
            default:
                return null;
        }
        // bundle scheme is {item/comment/summary/...: payload under that key, type: pusher notification type}
        bundle.put(key, PayloadParser.getType(data, key));
        bundle.put(PayloadParser.TYPE_KEY, value);
        return bundle;
    }
}
