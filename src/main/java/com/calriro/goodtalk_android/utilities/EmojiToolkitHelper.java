/*
 * Converts ':shortname:' text to Unicode emoji through the toolkit Client, first rewriting
 * shortnames found in unsupportedEmojis to the names mapped to them. initialize must run before
 * shortnameToUnicode, because the static client is assigned only there. getInstance creates the
 * single instance lazily and fills the replacement map when it does.
 */
package com.calriro.goodtalk_android.utilities;

import android.content.Context;

import com.joypixels.tools.Client;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiToolkitHelper {

    /**
     * Group 1 captures the name between the colons, so ':robot_face:' gives 'robot_face', which is
     * the key looked up in unsupportedEmojis.
     */
    private String shortnameRegexp = ":([-+\\w]+):";
    private static Client client;
    private static EmojiToolkitHelper INSTANCE;
    private static HashMap<String, String> unsupportedEmojis = new HashMap<>();

    public static EmojiToolkitHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EmojiToolkitHelper();
        }
        return INSTANCE;
    }

    private EmojiToolkitHelper() {
        initUnsupportedEmojis();
    }

    public static void initUnsupportedEmojis() {
        unsupportedEmojis.put("robot_face", ":robot:");
    }

    public static void initialize(Context context) {
        client = new Client(context);
        client.setAscii(false);
        client.setShortcodes(true);
        client.setGreedyMatch(true);
        client.setRiskyMatchAscii(false);
    }

    public String shortnameToUnicode(CharSequence input) {
        String filteredInput = replaceUnsupportedEmojis(input);
        return client.shortnameToUnicode(filteredInput);
    }

    /**
     * Shortnames with no entry stay as they are, because the next appendReplacement or appendTail
     * copies them along with the surrounding text. Replacement strings pass through
     * appendReplacement, so a '$' or '\' in one would be read as a group reference or an escape.
     */
    private String replaceUnsupportedEmojis(CharSequence emojiText) {
        StringBuffer buffer = new StringBuffer();
        Pattern emojiPattern = Pattern.compile(shortnameRegexp);
        Matcher emojiMatcher = emojiPattern.matcher(emojiText);

        while (emojiMatcher.find()) {
            String emoji = emojiMatcher.group(1);
            String replacement = unsupportedEmojis.get(emoji);
            if (replacement != null) {
                emojiMatcher.appendReplacement(buffer, replacement);
            }
        }

        emojiMatcher.appendTail(buffer);

        return buffer.toString();
    }

}
