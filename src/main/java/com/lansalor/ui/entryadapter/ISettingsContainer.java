package com.lansalor.ui.entryadapter;

/**
 * Implement this interface to give the settings list access to some things it needs.
 */
public interface ISettingsContainer
{
	/**
	 * Set whether the activity should be in full-screen or not.
	 *
	 * @param fullScreen Put activity into full screen mode or not.
	 */
	void requireFullScreen(boolean fullScreen);

	/**
	 * Set the flag to indicate that parameters changed.
	 */
	void setModifiedFlag(boolean modifiedFlag);

	/**
	 * Get the current selection in the layout
	 *
	 * @return The current selection
	 */
	Integer getCurrentSelection();

	/**
	 * Set the current selection in the layout
	 */
	void setCurrentSelection(Integer currentSelection);

	/**
	 * Refresh the current displayed setting items
	 */
	void refreshSettingsItems();
}
