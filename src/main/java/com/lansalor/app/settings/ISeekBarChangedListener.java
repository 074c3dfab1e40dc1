/*
 * Callback receiving the seek-bar row whose value has changed.
 */
package com.lansalor.app.settings;

public interface ISeekBarChangedListener
{
	void onSeekBarChanged(EntryItemSeekBar seekBarItem);
}
