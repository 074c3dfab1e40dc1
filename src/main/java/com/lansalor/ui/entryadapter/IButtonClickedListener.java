/*
 * Callback receiving the EntryItemCheck whose button was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface IButtonClickedListener
{
	void onButtonClick(EntryItemCheck entryItem);
}
