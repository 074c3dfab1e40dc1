/*
 * Gap row between groups of settings. It implements Item with getType returning separator, every
 * is-kind check false, and a null group, group position and item object. It holds a height and a
 * section colour, both zero until set, and an enabled flag that resetStyle puts back to true.
 */
package com.lansalor.ui.entryadapter;

/**
 * Class used to give some vertical gap between groups of settings.
 */
public class SeparatorItem implements Item
{
	private boolean isEnabled = true;
	private int mHeightSeparator = 0;

	public int getHeightSeparator()
	{
		return this.mHeightSeparator;
	}

	public void setHeightSeparator(int mHeightSeparator)
	{
		this.mHeightSeparator = mHeightSeparator;
	}

	@Override
	public void resetStyle()
	{
		// Resetting the style only re-enables the row; the height and the section colour stay as
		// they are.
		isEnabled = true;
	}

	@Override
	public boolean isSubmenu()
	{
		return false;
	}

	@Override
	public boolean isSeekBar()
	{
		return false;
	}

	@Override
	public boolean isToggle()
	{
		return false;
	}

	@Override
	public boolean isSwitch()
	{
		return false;
	}

	@Override
	public boolean isCheck()
	{
		return false;
	}

	@Override
	public boolean isRadio()
	{
		return false;
	}

	@Override
	public boolean isCameraItem()
	{
		return false;
	}

	@Override
	public ITEM_TYPE getType()
	{
		return ITEM_TYPE.separator;
	}

	@Override
	public boolean isEnabled()
	{
		return isEnabled;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		isEnabled = enabled;
	}

	@Override
	public Integer getGroup()
	{
		return null;
	}

	@Override
	public Integer getGroupPosition()
	{
		return null;
	}

	@Override
	public Object getItemObject()
	{
		return null;
	}

	private int sectionColor = 0;

	public int getSectionColor()
	{
		return sectionColor;
	}

	public void setSectionColor(int sectionColor)
	{
		this.sectionColor = sectionColor;
	}
}
