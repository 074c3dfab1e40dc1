/*
 * Callback receiving the EntryItemCheck whose check was clicked.
 */
package com.lansalor.ui.entryadapter;

public interface ICheckClickedListener
{
	void onCheckClick(EntryItemCheck entryItem);
}
