package com.selrorex.app.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view that shrinks its text until it fits its width.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_PX = 8;

    private final float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Measured on a copy: the view's own paint is its current text size, which setTextSize sets.
        final TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (width > 0 && size > MIN_TEXT_SIZE_PX && paint.measureText(getText().toString()) > width) {
            paint.setTextSize(--size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
