/*
 * Callback receiving the EntryItemSwitch whose switch was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface ISwitchClicked
{
	void onSwitchClick(EntryItemSwitch entryItem);
}
