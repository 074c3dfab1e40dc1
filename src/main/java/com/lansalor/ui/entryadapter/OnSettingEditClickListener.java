/*
 * Callback receiving the EntryItem whose edit action was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface OnSettingEditClickListener
{
	void onSettingEditClicked(EntryItem item);
}
