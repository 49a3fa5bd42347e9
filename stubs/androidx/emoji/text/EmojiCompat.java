// Stand-in for androidx.emoji.text.EmojiCompat (androidx.emoji, not served): hands the
// configuration on to the served androidx.emoji2 EmojiCompat, which loads the emoji font and
// replaces emoji in text.
package androidx.emoji.text;

public class EmojiCompat {

    private EmojiCompat() {
    }

    public static void init(Config config) {
        androidx.emoji2.text.EmojiCompat.init(config.mConfig);
    }

    public abstract static class Config {

        final androidx.emoji2.text.EmojiCompat.Config mConfig;

        Config(androidx.emoji2.text.EmojiCompat.Config config) {
            mConfig = config;
        }

        public Config setReplaceAll(boolean replaceAll) {
            mConfig.setReplaceAll(replaceAll);
            return this;
        }
    }
}
