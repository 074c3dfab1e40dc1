/*
 * Describes a section header row in the settings list. It carries a title, an attached object, and
 * display options for background color, typeface, alpha, minimized and centered layout, and a
 * layout resource. It reports ITEM_TYPE.section, answers false to every row-kind test, and has no
 * group or group position.
 */
package com.lansalor.app.settings;

import com.lansalor.ui.entryadapter.ITEM_TYPE;

import android.graphics.Typeface;

public class SectionItem implements Item {
	
	private String title;
	/**
	 * Public, so it can be set directly as well as through setItemObject.
	 */
	public Object itemObject;
	/**
	 * Null until set, so readers must allow for no color.
	 */
	private Integer backgroundColor;
	private Typeface typeface;
	
	private boolean useAlphaAllowed = false;
	private boolean useMinimized = false;
	private boolean isEnabled = true;
	private boolean isCentered = false;
	/**
	 * Stays 0 until setLayoutResource is called.
	 */
	private int  layoutResource = 0;
	
	public SectionItem(String title){
		this.title = title;
	} 
	
	public ITEM_TYPE getType() {
		return ITEM_TYPE.section;
	}

	/**
	 * Null because a section header belongs to no group.
	 */
	public Integer getGroup() {
		return null;
	}

	public Integer getGroupPosition() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String t) {
		title = t;
	}
	
	public boolean isToggle() {
		return false;
	}

	public boolean isRadio() {
		return false;
	}

	public boolean isSeekBar() {
		return false;
	}

	public boolean isCheck() {
		return false;
	}
	
	public Object getItemObject() {
		return this.itemObject;
	}
	
	public boolean isSwitch() {
		return false;
	}

	/**
	 * Does nothing for headers: enabled state and display options stay as they were.
	 */
	public void resetStyle() { }

	public boolean isSubmenu() {
		return false;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	public boolean isCameraItem()
	{
		return false;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer color) {
		this.backgroundColor = color;
	}
	
	public void setItemObject(Object object) {
		this.itemObject = object;
	}
	
	public boolean isUseAlphaAllowed() {
		return useAlphaAllowed;
	}

	public void setUseAlphaAllowed(boolean useAlphaAllowed) {
		this.useAlphaAllowed = useAlphaAllowed;
	}
	
	public boolean isUseMinimized() {
		return useMinimized;
	}

	public void setUseMinimized(boolean useMinimized) {
		this.useMinimized = useMinimized;
	}

	public boolean isCentered() {
		return isCentered;
	}

	public void setCentered(boolean isCentered) {
		this.isCentered = isCentered;
	}

	public int getLayoutResource() {
		return layoutResource;
	}

	public void setLayoutResource(int layoutResource) {
		this.layoutResource = layoutResource;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}
	
}
