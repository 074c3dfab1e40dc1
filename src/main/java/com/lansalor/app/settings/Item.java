/*
 * Common contract for every row in the settings list: its type, its enabled state, an attached
 * object, its grouping, type-test flags and a style reset.
 */
package com.lansalor.app.settings;

import com.lansalor.ui.entryadapter.ITEM_TYPE;

public interface Item {
	public ITEM_TYPE getType();
	public boolean isEnabled();
	public void setEnabled(boolean enable);
	public Object getItemObject();
	public Integer getGroup();
	public Integer getGroupPosition();
	public boolean isSubmenu();
	public boolean isSwitch();
	public boolean isToggle();
	public boolean isRadio();
	public boolean isSeekBar();
	public boolean isCheck();
	public boolean isCameraItem();
	public void resetStyle();
}
