/*
 * Callback receiving the check-style row whose button was clicked.
 */
package com.lansalor.app.settings;

public interface IButtonClickedListener
{
	void onButtonClick(EntryItemCheck item);
}
