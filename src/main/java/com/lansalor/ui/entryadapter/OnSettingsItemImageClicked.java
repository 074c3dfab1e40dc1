/*
 * Callback receiving the EntryItem whose image was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface OnSettingsItemImageClicked
{
	void imageClicked(EntryItem item);
}
