// Stand-in for androidx.emoji.widget.EmojiAppCompatTextView (androidx.emoji, not served): an
// AppCompatTextView that shows emoji through the served androidx.emoji2 EmojiTextViewHelper.
package androidx.emoji.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/**
 * Passes the view's input filters, all-caps setting and transformation method through an emoji2
 * EmojiTextViewHelper, which is made on first use and set up by each constructor.
 */
public class EmojiAppCompatTextView extends AppCompatTextView {

    private EmojiTextViewHelper mEmojiTextViewHelper;

    public EmojiAppCompatTextView(Context context) {
        super(context);
        getEmojiTextViewHelper().updateTransformationMethod();
    }

    public EmojiAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEmojiTextViewHelper().updateTransformationMethod();
    }

    public EmojiAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getEmojiTextViewHelper().updateTransformationMethod();
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    // TextView's constructor calls setFilters before this class's fields are set, hence lazily.
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (mEmojiTextViewHelper == null) {
            mEmojiTextViewHelper = new EmojiTextViewHelper(this, false);
        }
        return mEmojiTextViewHelper;
    }
}
