package com.lansalor.app.settings;

/**
 * Callback fired when a row's edit control is tapped.
 */
public interface OnSettingEditClickListener {
	
	void onSettingEditClicked( EntryItem item );	
}
