/*
 * Callback receiving the radio row that was clicked.
 */
package com.lansalor.app.settings;

public interface IRadioClickedListener {
	void onRadioClick(EntryItemRadio radioItem);
}
