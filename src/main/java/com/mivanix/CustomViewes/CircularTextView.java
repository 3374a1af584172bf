/*
 * Paints two concentric discs behind the text: an outer one in the stroke colour, then an inner
 * one in the solid colour, shrunk by the stroke width so that a ring shows. Both colours and the
 * width start at 0, so nothing shows until the setters run, and each setter redraws the view.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// a TextView drawn in a filled, stroked circle
public class CircularTextView extends AppCompatTextView {
    private float strokeWidth;
    private int strokeColor;
    private int solidColor;

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The radius fits the shorter side. A 40x30 view gets 15; with a stroke of 2 dp at density
        // 2, which is 4 px, the inner disc has radius 11 and leaves a 4 px ring.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(strokeColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(solidColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - strokeWidth, paint);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setStrokeColor(String color) {
        strokeColor = Color.parseColor(color);
        invalidate();
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
        invalidate();
    }
}
