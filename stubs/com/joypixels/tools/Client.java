// Stand-in for com.joypixels.tools.Client (JoyPixels emoji-toolkit, not served): converts emoji
// shortnames (":smile:") and, when ascii is on, ASCII smileys (":)") to Unicode emoji, from a
// table of common shortnames; names not in the table stay as written.
package com.joypixels.tools;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Client {

    private static final Pattern SHORTNAME_PATTERN = Pattern.compile(":([-+\\w]+):");
    private static final Map<String, String> SHORTNAMES = new HashMap<>();
    private static final Map<String, String> ASCII = new HashMap<>();
    private static final String ASCII_ALTERNATIVES;

    static {
        shortname("grinning", 0x1F600);
        shortname("grin", 0x1F601);
        shortname("joy", 0x1F602);
        shortname("smiley", 0x1F603);
        shortname("smile", 0x1F604);
        shortname("sweat_smile", 0x1F605);
        shortname("laughing", 0x1F606);
        shortname("innocent", 0x1F607);
        shortname("wink", 0x1F609);
        shortname("blush", 0x1F60A);
        shortname("relieved", 0x1F60C);
        shortname("heart_eyes", 0x1F60D);
        shortname("sunglasses", 0x1F60E);
        shortname("neutral_face", 0x1F610);
        shortname("expressionless", 0x1F611);
        shortname("unamused", 0x1F612);
        shortname("confused", 0x1F615);
        shortname("stuck_out_tongue", 0x1F61B);
        shortname("stuck_out_tongue_winking_eye", 0x1F61C);
        shortname("disappointed", 0x1F61E);
        shortname("worried", 0x1F61F);
        shortname("angry", 0x1F620);
        shortname("rage", 0x1F621);
        shortname("cry", 0x1F622);
        shortname("sob", 0x1F62D);
        shortname("open_mouth", 0x1F62E);
        shortname("scream", 0x1F631);
        shortname("sleeping", 0x1F634);
        shortname("slight_smile", 0x1F642);
        shortname("thinking", 0x1F914);
        shortname("eyes", 0x1F440);
        shortname("wave", 0x1F44B);
        shortname("ok_hand", 0x1F44C);
        shortname("thumbsup", 0x1F44D);
        shortname("+1", 0x1F44D);
        shortname("thumbsdown", 0x1F44E);
        shortname("-1", 0x1F44E);
        shortname("clap", 0x1F44F);
        shortname("muscle", 0x1F4AA);
        shortname("raised_hands", 0x1F64C);
        shortname("pray", 0x1F64F);
        shortname("heart", 0x2764, 0xFE0F);
        shortname("broken_heart", 0x1F494);
        shortname("fire", 0x1F525);
        shortname("star", 0x2B50);
        shortname("sparkles", 0x2728);
        shortname("tada", 0x1F389);
        shortname("rocket", 0x1F680);
        shortname("100", 0x1F4AF);
        shortname("white_check_mark", 0x2705);
        shortname("heavy_check_mark", 0x2714, 0xFE0F);
        shortname("x", 0x274C);
        shortname("warning", 0x26A0, 0xFE0F);
        shortname("question", 0x2753);
        shortname("exclamation", 0x2757);
        shortname("bulb", 0x1F4A1);
        shortname("calendar", 0x1F4C6);
        shortname("memo", 0x1F4DD);
        shortname("coffee", 0x2615);
        shortname("trophy", 0x1F3C6);
        shortname("robot", 0x1F916);
        shortname("dog", 0x1F436);
        shortname("cat", 0x1F431);
        shortname("mouse", 0x1F42D);
        shortname("hamster", 0x1F439);
        shortname("rabbit", 0x1F430);
        shortname("fox", 0x1F98A);
        shortname("bear", 0x1F43B);
        shortname("panda_face", 0x1F43C);
        shortname("koala", 0x1F428);
        shortname("tiger", 0x1F42F);
        shortname("lion_face", 0x1F981);
        shortname("cow", 0x1F42E);
        shortname("pig", 0x1F437);
        shortname("frog", 0x1F438);
        shortname("monkey_face", 0x1F435);
        shortname("bird", 0x1F426);
        shortname("wolf", 0x1F43A);
        shortname("chicken", 0x1F414);
        shortname("penguin", 0x1F427);
        shortname("owl", 0x1F989);
        shortname("unicorn", 0x1F984);

        ascii("slight_smile", ":)", ":-)", "=)");
        ascii("disappointed", ":(", ":-(");
        ascii("smiley", ":D", ":-D", "=D");
        ascii("wink", ";)", ";-)");
        ascii("stuck_out_tongue", ":P", ":-P", ":p", ":-p");
        ascii("open_mouth", ":O", ":-O", ":o", ":-o");
        ascii("cry", ":'(");
        ascii("neutral_face", ":|", ":-|");
        ascii("sunglasses", "B-)");
        ascii("heart", "<3");
        ascii("broken_heart", "</3");

        // Longer smileys first, so "</3" is not read as "<3" after a "<".
        List<String> smileys = new ArrayList<>(ASCII.keySet());
        smileys.sort((a, b) -> b.length() - a.length());
        StringBuilder alternatives = new StringBuilder();
        for (String smiley : smileys) {
            if (alternatives.length() > 0) {
                alternatives.append('|');
            }
            alternatives.append(Pattern.quote(smiley));
        }
        ASCII_ALTERNATIVES = alternatives.toString();
    }

    private static void shortname(String name, int... codePoints) {
        SHORTNAMES.put(name, new String(codePoints, 0, codePoints.length));
    }

    private static void ascii(String name, String... smileys) {
        for (String smiley : smileys) {
            ASCII.put(smiley, SHORTNAMES.get(name));
        }
    }

    private boolean ascii = false;
    private boolean shortcodes = true;
    // Decides only how Unicode is matched when turning it into shortnames, which this stand-in
    // does not offer; kept so the setting is accepted.
    private boolean greedyMatch = false;
    private boolean riskyMatchAscii = false;

    public Client(Context context) {
    }

    public void setAscii(boolean ascii) {
        this.ascii = ascii;
    }

    public void setShortcodes(boolean shortcodes) {
        this.shortcodes = shortcodes;
    }

    public void setGreedyMatch(boolean greedyMatch) {
        this.greedyMatch = greedyMatch;
    }

    /**
     * Risky matching finds ASCII smileys anywhere; otherwise only where they stand alone, between
     * the text's ends, white space or closing punctuation.
     */
    public void setRiskyMatchAscii(boolean riskyMatchAscii) {
        this.riskyMatchAscii = riskyMatchAscii;
    }

    public String shortnameToUnicode(String input) {
        String output = input;
        if (shortcodes) {
            output = replace(SHORTNAME_PATTERN.matcher(output), SHORTNAMES);
        }
        if (ascii) {
            String regex = riskyMatchAscii
                    ? "(" + ASCII_ALTERNATIVES + ")"
                    : "(?<=^|\\s)(" + ASCII_ALTERNATIVES + ")(?=$|\\s|[.,!?])";
            output = replace(Pattern.compile(regex).matcher(output), ASCII);
        }
        return output;
    }

    private static String replace(Matcher matcher, Map<String, String> table) {
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String unicode = table.get(matcher.group(1));
            if (unicode != null) {
                matcher.appendReplacement(buffer, Matcher.quoteReplacement(unicode));
            }
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
