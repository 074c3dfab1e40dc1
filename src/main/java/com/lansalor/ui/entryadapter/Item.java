package com.lansalor.ui.entryadapter;

/**
 * Interface to be implemented by all rows of the list, or sections.
 */
public interface Item
{
	ITEM_TYPE getType();

	void resetStyle();

	boolean isSubmenu();

	boolean isSeekBar();

	boolean isToggle();

	boolean isSwitch();

	boolean isCheck();

	boolean isRadio();

	boolean isCameraItem();

	/**
	 * Group and group position may be null; sections and separators always return null.
	 */
	Integer getGroup();

	Integer getGroupPosition();
	
	Object getItemObject();

	public boolean isEnabled();

	public void setEnabled(boolean enabled);
}
