package com.calriro.goodtalk_android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import com.calriro.goodtalk_android.R;

/**
 * Draws an underline under a character range of its text, beneath the glyphs. The range is
 * half-open [underlineStart, underlineEnd) and defaults to the whole text.
 */
public class SoapboxUnderlinedTextView extends SoapBoxTextView {
    private int underlineStart;
    private int underlineEnd;
    private float strokeWidth;
    private Rect rect;
    private Paint paint;

    public SoapboxUnderlinedTextView(Context context) {
        this(context, null);
    }

    public SoapboxUnderlinedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoapboxUnderlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context ctx, AttributeSet attrs, int defStyle) {
        float screenDensity = ctx.getResources().getDisplayMetrics().density;
        // Index 0 of the styleable is the line color, defaulting to red. Index 1 is the stroke
        // width, defaulting to 2dp (4px at density 2).
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.SoapboxUnderlinedTextView, defStyle, 0);
        int lineColor = typedArray.getColor(0, Color.RED);
        strokeWidth = typedArray.getDimension(1, 2 * screenDensity);
        typedArray.recycle();
        this.underlineStart = 0;
        // The end starts at the text set at inflation time and follows later texts in setText.
        this.underlineEnd = getText().length();
        rect = new Rect();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
    }

    public int getUnderLineColor() {
        return paint.getColor();
    }

    public void setUnderLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public float getUnderlineWidth() {
        return strokeWidth;
    }

    public void setUnderlineWidth(float width) {
        strokeWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnderlineStart(int start) {
        this.underlineStart = start;
        invalidate();
    }

    public void setUnderlineEnd(int end)
    {
        this.underlineEnd = end;
        invalidate();
    }

    /**
     * An end that covered the whole old text follows the new text, and an end past the new
     * text is brought back to its length.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        int oldLength = getText() == null ? 0 : getText().length();
        super.setText(text, type);
        int newLength = getText().length();
        if (underlineEnd == oldLength || underlineEnd > newLength) underlineEnd = newLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical offset subtracted from each line's baseline
        int shift = 10;

        int numberLines = getLineCount();
        Layout layout = getLayout();
        for (int i = 0; i < numberLines; i++) {
            // getLineBounds returns the baseline. The line sits shift px above it, then
            // strokeWidth px lower.
            int baseline = getLineBounds(i, rect) -shift;

            int lineStart = layout.getLineStart(i);
            int lineEnd  = layout.getLineEnd(i);

            // Checked on each line, so a text with no lines never throws.
            if(underlineStart < 0 || underlineEnd > getText().length())
                throw new ArrayIndexOutOfBoundsException();

            // Lines wholly outside the range draw nothing.
            if(lineStart >= underlineEnd || lineEnd <= underlineStart)
                continue;

            if(lineStart < underlineStart) lineStart = underlineStart;
            if(lineEnd > underlineEnd) lineEnd  = underlineEnd;

            float startPos = getTotalPaddingLeft() + layout.getPrimaryHorizontal(lineStart);
            // The line ends where the next character on the same line starts, or at the line's
            // right edge when the range reaches the end of the line.
            float endPos = getTotalPaddingLeft() + (lineEnd < layout.getLineEnd(i)
                    ? layout.getPrimaryHorizontal(lineEnd) : layout.getLineRight(i));

            canvas.drawLine(startPos, baseline + strokeWidth, endPos, baseline + strokeWidth, paint);
        }

        // Re-draw text
        super.onDraw(canvas);
    }
}
