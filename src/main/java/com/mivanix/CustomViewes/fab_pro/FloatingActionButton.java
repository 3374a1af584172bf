/*
 * Gives the library button a context-only constructor, so code can build one without XML.
 */
package com.mivanix.CustomViewes.fab_pro;

import android.content.Context;

// a floating menu's button (com.github.clans.fab)
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }
}
