// Stand-in for rjsv.circularview.CircleView (CircularView library, not served): a view that draws
// a full ring in the arc color and, over it from the top clockwise, the part progress / maximum
// in the progress color.
package rjsv.circularview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private static final float STROKE_WIDTH_DP = 3;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mMaximumValue = 100;
    private float mProgressValue;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attribute set reaches only View here, so any of the library's own layout attributes
        // set on this view are ignored; the library's CircleView reads its own attributes from it.
        super(context, attrs, defStyleAttr);
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mArcPaint, mProgressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
        mArcPaint.setColor(Color.LTGRAY);
        mProgressPaint.setColor(Color.DKGRAY);
    }

    public void setMaximumValue(float maximumValue) {
        mMaximumValue = maximumValue;
        invalidate();
    }

    public void setProgressValue(float progressValue) {
        mProgressValue = progressValue;
        invalidate();
    }

    public float getProgressValue() {
        return mProgressValue;
    }

    public void setProgressColor(int color) {
        mProgressPaint.setColor(color);
        invalidate();
    }

    public void setArcColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mArcPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawOval(mBounds, mArcPaint);
        if (mMaximumValue > 0 && mProgressValue > 0) {
            float sweep = 360f * Math.min(mProgressValue, mMaximumValue) / mMaximumValue;
            canvas.drawArc(mBounds, -90, sweep, false, mProgressPaint);
        }
    }
}
