/*
 * A button that switches among three looks. It shows busy with "…" when clicked, returns to normal
 * on reset, and shows done with "✓" on isSucceed. Each switch goes through show, which builds a
 * fresh background. On its first call, show remembers the text it replaces, so reset can restore
 * the original label.
 */
package com.mivanix.CustomViewes;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

// a button that shows it is busy once clicked, back to normal on reset() and done on isSucceed()
public class SubmitButton extends AppCompatButton {
    private CharSequence label;
    private int normalColor, busyColor, doneColor;
    private Paint.Style style = Paint.Style.FILL;

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called the three colours are 0, which is transparent. It ends with reset so
     * the normal look appears at once.
     */
    public void setFontColors(Typeface typeface, int textColor, int normalColor, int busyColor, int doneColor, Paint.Style style) {
        setTypeface(typeface);
        setTextColor(textColor);
        this.normalColor = normalColor;
        this.busyColor = busyColor;
        this.doneColor = doneColor;
        this.style = style;
        reset();
    }

    private void show(int color, CharSequence text) {
        // The label is captured only once, so the later "…" or "✓" texts never overwrite it.
        if (label == null) label = getText();
        GradientDrawable bg = new GradientDrawable();
        // STROKE draws only a 3-pixel outline in the state colour. Any other style fills with the
        // state colour and outlines in the text colour.
        if (style == Paint.Style.STROKE) bg.setStroke(3, color);
        else {
            bg.setColor(color);
            bg.setStroke(3, getCurrentTextColor()); // its edge shows on a page of its own colour
        }
        setBackground(bg);
        setText(text);
    }

    @Override
    public boolean performClick() {
        // The busy look is set before super.performClick runs the click listeners.
        show(busyColor, "…");
        return super.performClick();
    }

    public void reset() {
        show(normalColor, label == null ? getText() : label);
    }

    public void isSucceed() {
        show(doneColor, "✓");
    }
}
