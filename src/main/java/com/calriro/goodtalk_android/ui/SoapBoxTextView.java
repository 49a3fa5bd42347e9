/*
 * Emoji-capable TextView that draws links in its normal text color. It converts emoji shortnames
 * in any text set on it to Unicode through the shared EmojiToolkitHelper before display.
 */
package com.calriro.goodtalk_android.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.emoji.widget.EmojiAppCompatTextView;

import com.calriro.goodtalk_android.utilities.EmojiToolkitHelper;

/**
 * AppCompatTextView that supports Emojis and shows links in its own text color.
 */
public class SoapBoxTextView extends EmojiAppCompatTextView {

    public SoapBoxTextView(Context context) {
        super(context);
        this.setLinkTextColor(this.getTextColors());
    }

    public SoapBoxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Copies the text colors, including any set by XML attributes, into the link color, so
        // links do not use a separate link color.
        this.setLinkTextColor(this.getTextColors());
    }

    public SoapBoxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLinkTextColor(this.getTextColors());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence unicodeText = EmojiToolkitHelper
                .getInstance()
                .shortnameToUnicode(text);

        super.setText(unicodeText, type);
    }
}
