/*
 * Turns push payloads into Bundles and reads typed fields back out by the key constants. Firebase
 * data maps and the maps built by PusherEventHandler are copied entry by entry into a Bundle.
 * Entity fields such as item, channel or comment hold JSON text, so their getters fetch that
 * string and parse its "id" member. getId(Bundle) instead reads a plain numeric string. JSON parse
 * errors are logged and return null rather than throwing.
 */
package com.calriro.goodtalk_android.data.pushNotifications.utilities;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadParser {
    protected static final String TAG   = "PayloadParser";
    public static final String TYPE_KEY          = "type";
    public static final String TITLE_KEY         = "title";
    public static final String BODY_KEY          = "body";
    public static final String SUMMARY_KEY       = "summary";
    public static final String ITEM_KEY          = "item";
    public static final String CHANNEL_KEY       = "channel";
    public static final String ID_KEY            = "id";
    public static final String NEXT_STEPS_KEY    = "next-step";
    public static final String PARTICIPANT_KEY   = "participant";
    public static final String COMMENT_KEY       = "comment";
    public static final String MEETING_KEY       = "meeting";
    public static final String AUTH_CODE_KEY        = "auth-code";
    public static final String AUTO_LOGIN_TOKEN_KEY = "auto-login-token";

    /**
     * Copies every entry as a string; an entry whose value is null is stored as null, and
     * getString later returns null for it.
     */
    public static Bundle convertToBundle(Map<String, String> data) {
        Bundle asBundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            asBundle.putString(entry.getKey(), entry.getValue());
        }
        return asBundle;
    }

    public static Bundle convertDataToBundle(RemoteMessage remoteMessage) {
        return convertToBundle(remoteMessage.getData());
    }

    /**
     * True whenever the key is present, even if its value is null.
     */
    public static boolean hasType(Bundle bundle) {
        return bundle.containsKey(TYPE_KEY);
    }

    public static String getTitle(Bundle bundle) {
        return bundle.getString(TITLE_KEY);
    }

    public static String getBody(Bundle bundle) {
        return bundle.getString(BODY_KEY);
    }

    public static String getType(Bundle bundle) {
        return bundle.getString(TYPE_KEY);
    }

    /**
     * Parses bundle as JSON and returns the value under the key passed as type. PusherEventHandler
     * uses it to pull the entity out of event data, and with Android's org.json a nested object
     * comes back as its JSON text. Malformed JSON or a missing key is logged and gives null.
     */
    public static String getType(String bundle, String type) {
        try {
            JSONObject jsonObject = new JSONObject(bundle);
            return jsonObject.getString(type);
        } catch (JSONException e) {
            Log.e(TAG, "Unable to parse JSON: ", e);
            return null;
        }
    }

    /**
     * Reads the integer "id" member, and a string such as "12" is coerced to 12. Null text, as
     * from an absent bundle key, or JSON with no usable id is caught, logged and yields null.
     */
    public static Integer getId(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getInt(ID_KEY);
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "Failed to get id: ", e);
            return null;
        }
    }

    /**
     * The bundle value must be plain digits, not JSON: "42" gives 42, while a non-numeric value
     * throws NumberFormatException from Integer.valueOf.
     */
    public static Integer getId(Bundle bundle) {
        String id = bundle.getString(ID_KEY);
        return id == null ? null : Integer.valueOf(id);
    }

    public static String getStringId(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(ID_KEY);
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "Failed to get id: ", e);
            return null;
        }
    }

    /**
     * Example: item = {"id":5,"name":"x"} gives 5; a missing item key gives null through getId's
     * catch.
     */
    public static Integer getItemId(Bundle bundle) {
        String item = bundle.getString(ITEM_KEY);
        return getId(item);
    }

    public static Integer getChannelId(Bundle bundle) {
        String channel = bundle.getString(CHANNEL_KEY);
        return getId(channel);
    }

    public static Integer getSummaryId(Bundle bundle) {
        String summary = bundle.getString(SUMMARY_KEY);
        return getId(summary);
    }

    public static Integer getMeetingId(Bundle bundle) {
        String meeting = bundle.getString(MEETING_KEY);
        return getId(meeting);
    }

    public static Integer getNextStepId(Bundle bundle) {
        String meeting = bundle.getString(NEXT_STEPS_KEY);
        return getId(meeting);
    }

    public static Integer getCommentId(Bundle bundle) {
        String comment = bundle.getString(COMMENT_KEY);
        return getId(comment);
    }

    public static String getParticipantId(Bundle bundle) {
        String participant = bundle.getString(PARTICIPANT_KEY);
        return getStringId(participant);
    }

    public static String getAutoLoginToken(Bundle bundle) {
        return bundle.getString(AUTO_LOGIN_TOKEN_KEY, null);
    }
}
