/*
 * A list entry that reports itself as a toggle, optionally holding an icon as either a Drawable or
 * an Integer, depending on which constructor built it.
 */
package com.lansalor.app.settings;

import android.graphics.drawable.Drawable;

public class EntryItemToggle extends EntryItem {
    Drawable drawable;
    Integer drawableId;

    public EntryItemToggle(String title, String detail) {
        super(title, detail);
    }

    public EntryItemToggle(String title, String detail, Integer drawable) {
        super(title, detail);
        drawableId = drawable;
    }

    public EntryItemToggle(String title, String detail, Drawable drawable) {
        super(title, detail);
        this.drawable = drawable;
    }

    @Override
    public boolean isToggle() {
        return true;
    }
}
