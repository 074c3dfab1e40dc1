/*
 * Settings-list row that opens a submenu: it answers true to isSubmenu, keeps a selected flag, and
 * can hold a styled SpannableString title next to the plain title given to the constructor.
 */
package com.lansalor.ui.entryadapter;

import android.text.SpannableString;

/**
 * Class used in the list overview
 */
public class EntryItemSubmenu extends EntryItem
{
    private boolean isSelected = false;
    /**
     * Null until setSpannableTitle is called.
     */
    private SpannableString spannableTitle;

    public EntryItemSubmenu(String title, String description)
    {
        super(title, description);
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    @Override
    public boolean isSubmenu()
    {
        return true;
    }

    public SpannableString getSpannableTitle()
    {
        return spannableTitle;
    }

    public void setSpannableTitle(SpannableString title)
    {
        this.spannableTitle = title;
    }
}
