// Stand-in for com.varunest.sparkbutton.SparkButton (SparkButton library, not served): an image
// button that shows its active image when checked and its inactive image (the android:src it was
// given, if any) when not.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class SparkButton extends AppCompatImageView {

    private final Drawable mInactiveImage;
    private Drawable mActiveImage;
    private boolean mChecked;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInactiveImage = getDrawable();
        setClickable(true);
    }

    public void setActiveImage(int activeResource) {
        mActiveImage = ContextCompat.getDrawable(getContext(), activeResource);
        updateImage();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        updateImage();
    }

    private void updateImage() {
        setImageDrawable(mChecked ? mActiveImage : mInactiveImage);
    }
}
