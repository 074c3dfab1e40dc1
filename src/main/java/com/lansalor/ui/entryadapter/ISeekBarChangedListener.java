/*
 * Callback receiving the EntryItemSeekBar whose value has changed.
 */
package com.lansalor.ui.entryadapter;

public interface ISeekBarChangedListener
{
	void onSeekBarChanged(EntryItemSeekBar entryItemSeekBar);
}
