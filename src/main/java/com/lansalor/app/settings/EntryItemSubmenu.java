/*
 * Holds the state for a settings row that opens a submenu: a selection flag and an optional styled
 * title.
 */
package com.lansalor.app.settings;

import android.text.SpannableString;

public class EntryItemSubmenu extends EntryItem {
	
	private boolean isSelected = false;
	/**
	 * Null until set.
	 */
	private SpannableString spannableTitle;

	public EntryItemSubmenu( String title, String subtitle ) {
		super(title, subtitle);
	}

	public boolean isSubmenu() {
		return true;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected( boolean isSelected ) {
		this.isSelected = isSelected;
	}
	
	public SpannableString getSpannableTitle() {
		return spannableTitle;
	}

	public void setSpannableTitle(SpannableString spannableTitle) {
		this.spannableTitle = spannableTitle;
	}
}
