// Stand-in for br.com.simplepass.loading_button_lib.customViews.CircularProgressButton (Loading
// Button library, not served): a button that, while its progress state runs, hides its text and
// draws a spinning progress circle, and shows its text again when reverted.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The library's button first shrinks into a circle and then spins. This stub keeps the button's
 * size and only swaps its text for a spinner. It also has none of the library's done-loading
 * animation.
 */
public class CircularProgressButton extends AppCompatButton {

    private CircularProgressDrawable mProgressDrawable;
    private CharSequence mText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        if (mProgressDrawable != null) {
            return;
        }
        mText = getText();
        setText(null);
        mProgressDrawable = new CircularProgressDrawable(getContext());
        mProgressDrawable.setColorSchemeColors(getCurrentTextColor());
        mProgressDrawable.setCallback(this);
        mProgressDrawable.start();
    }

    public void revertAnimation() {
        if (mProgressDrawable == null) {
            return;
        }
        dispose();
        setText(mText);
    }

    public void dispose() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
            mProgressDrawable.setCallback(null);
            mProgressDrawable = null;
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mProgressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgressDrawable != null) {
            int size = Math.min(getWidth(), getHeight()) - getPaddingTop() - getPaddingBottom();
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            mProgressDrawable.setBounds(left, top, left + size, top + size);
            mProgressDrawable.draw(canvas);
        }
    }
}
