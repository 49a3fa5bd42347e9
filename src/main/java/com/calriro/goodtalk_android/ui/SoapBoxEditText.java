/*
 * Emoji-capable EditText that converts emoji shortnames in any text set on it to Unicode, through
 * the shared EmojiToolkitHelper, before the standard setText stores it.
 */
package com.calriro.goodtalk_android.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.emoji.widget.EmojiAppCompatEditText;

import com.calriro.goodtalk_android.utilities.EmojiToolkitHelper;

public class SoapBoxEditText extends EmojiAppCompatEditText {

    public SoapBoxEditText(Context context) {
        super(context);
    }

    public SoapBoxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoapBoxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView's other setText overloads route through this two-argument form, so they are
     * converted too.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence unicodeText = EmojiToolkitHelper
                .getInstance()
                .shortnameToUnicode(text);
        super.setText(unicodeText, type);
    }
}
