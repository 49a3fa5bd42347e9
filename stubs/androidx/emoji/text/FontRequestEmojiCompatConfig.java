// Stand-in for androidx.emoji.text.FontRequestEmojiCompatConfig (androidx.emoji, not served):
// an EmojiCompat.Config whose font comes through a font provider, done by the served
// androidx.emoji2 FontRequestEmojiCompatConfig.
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {

    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
        super(new androidx.emoji2.text.FontRequestEmojiCompatConfig(context, request));
    }
}
