/*
 * Callback receiving the switch row that was clicked.
 */
package com.lansalor.app.settings;

public interface ISwitchClicked {
	void onSwitchClick(EntryItemSwitch switchItem);
}
