/*
 * Describes a separator row in the settings list. It has a height and a section color, both 0
 * until set, and an enabled flag. It reports ITEM_TYPE.separator, answers false to every row-kind
 * test, carries no attached object or group, and resetStyle simply re-enables it.
 */
package com.lansalor.app.settings;

import com.lansalor.ui.entryadapter.ITEM_TYPE;

public class SeparatorItem implements Item
{
	private boolean isEnabled = true;
	private int mHeightSeparator = 0;
	private int sectionColor = 0;

	public int getHeightSeparator()
	{
		return mHeightSeparator;
	}

	public void setHeightSeparator(int heightSeparator)
	{
		this.mHeightSeparator = heightSeparator;
	}

	public ITEM_TYPE getType()
	{
		return ITEM_TYPE.separator;
	}

	@Override
	public Integer getGroup() {
		return null;
	}

	@Override
	public Integer getGroupPosition() {
		return null;
	}

	@Override
	public Object getItemObject() {
		// Always null; a separator carries no attached object.
		return null;
	}

	@Override
	public boolean isSubmenu() {
		return false;
	}

	@Override
	public boolean isSwitch() {
		return false;
	}

	@Override
	public boolean isToggle() {
		return false;
	}

	@Override
	public boolean isRadio() {
		return false;
	}

	@Override
	public boolean isSeekBar() {
		return false;
	}

	@Override
	public boolean isCheck() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return isEnabled;
	}

	@Override
	public void setEnabled(boolean enable) {
		this.isEnabled = enable;
	}

	/**
	 * Restores the enabled state; height and section color are left unchanged.
	 */
	public void resetStyle() {
		this.isEnabled = true;
	}

	@Override
	public boolean isCameraItem() {
		return false;
	}

	public int getSectionColor() {
		return sectionColor;
	}

	public void setSectionColor(int sectionColor) {
		this.sectionColor = sectionColor;
	}
}
