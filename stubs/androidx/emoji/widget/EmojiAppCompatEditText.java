// Stand-in for androidx.emoji.widget.EmojiAppCompatEditText (androidx.emoji, not served): an
// AppCompatEditText that handles emoji through the served androidx.emoji2 EmojiEditTextHelper.
package androidx.emoji.widget;

import android.content.Context;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;

/**
 * The library's class reads a maxEmojiCount attribute from attrs and has setMaxEmojiCount and
 * getMaxEmojiCount. This stub has neither, so that attribute is ignored.
 */
public class EmojiAppCompatEditText extends AppCompatEditText {

    private EmojiEditTextHelper mEmojiEditTextHelper;

    public EmojiAppCompatEditText(Context context) {
        super(context);
        setKeyListener(super.getKeyListener());
    }

    public EmojiAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(super.getKeyListener());
    }

    public EmojiAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeyListener(super.getKeyListener());
    }

    @Override
    public void setKeyListener(KeyListener keyListener) {
        if (keyListener != null) {
            keyListener = getEmojiEditTextHelper().getKeyListener(keyListener);
        }
        super.setKeyListener(keyListener);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        return getEmojiEditTextHelper().onCreateInputConnection(inputConnection, outAttrs);
    }

    // TextView's constructor may call setKeyListener before this class's fields are set.
    private EmojiEditTextHelper getEmojiEditTextHelper() {
        if (mEmojiEditTextHelper == null) {
            mEmojiEditTextHelper = new EmojiEditTextHelper(this, false);
        }
        return mEmojiEditTextHelper;
    }
}
