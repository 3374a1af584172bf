package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

// com.github.clans.fab's menu, with setters for three settings the library only reads from XML
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 0 labels on the left, 1 on the right
    public void setLabelPosition(int position) {
        setField("mLabelsPosition", position);
    }

    // 0 opens up, 1 down
    public void setOpenDirection(int direction) {
        setField("mOpenDirection", direction);
    }

    public void setButtonSpacing(int spacing) {
        setField("mButtonSpacing", spacing);
    }

    private void setField(String name, int value) {
        try {
            Field field = com.github.clans.fab.FloatingActionMenu.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(this, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        requestLayout();
    }
}
