/*
 * Draws three evenly spaced horizontal lines in one paint colour, white until setColor changes it
 * and redraws the view.
 */
package com.mivanix.CustomViewes.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// the drawer button's icon: three lines
public class MaterialMenuView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // For a view 48 px tall the stroke is 4 and the lines sit at y 12, 24 and 36, each running
        // from a sixth to five sixths of the width.
        paint.setStrokeWidth(height / 12);
        for (int i = 1; i <= 3; i++) {
            canvas.drawLine(width / 6, height * i / 4, width * 5 / 6, height * i / 4, paint);
        }
    }
}
