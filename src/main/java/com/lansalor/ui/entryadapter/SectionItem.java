/*
 * Header row for a group of settings: it implements Item with getType returning section, every
 * is-kind check false, and a null group and group position. It only carries display data: title,
 * background colour, typeface, centring, a minimized form, an alpha permission, a layout resource
 * and an attached object of any type. It also has an enabled flag that starts as true.
 */
package com.lansalor.ui.entryadapter;

import android.graphics.Typeface;

/**
 * Class for displaying section names in the settings activity.
 */
public class SectionItem implements Item
{
	private String title;
	/**
	 * Null means no colour was set.
	 */
	private Integer backgroundColor;
	private Typeface typeface;
	private boolean useAlphaAllowed = false;
	/**
	 * Public, and also reachable through getItemObject and setItemObject; null until set.
	 */
	public Object itemObject;

	private boolean useMinimized = false;
	private boolean isEnabled = true;
	private boolean isCentered = false;
	/**
	 * Stays zero until setLayoutResource is called.
	 */
	private int layoutResource = 0;

	public SectionItem(final String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Unlike SeparatorItem, the enabled flag is left as it is here.
	 */
	@Override
	public void resetStyle()
	{
		// Sections have no style to reset.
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
		return ITEM_TYPE.section;
	}

	@Override
	public Integer getGroup()
	{
		// Sections belong to no group, so both group getters return null.
		return null;
	}

	@Override
	public Integer getGroupPosition()
	{
		return null;
	}

	public Integer getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public Object getItemObject()
	{
		return itemObject;
	}

	public void setItemObject(Object itemObject)
	{
		this.itemObject = itemObject;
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

	public boolean isUseAlphaAllowed()
	{
		return useAlphaAllowed;
	}

	public void setUseAlphaAllowed(boolean useAlphaAllowed)
	{
		this.useAlphaAllowed = useAlphaAllowed;
	}

	public boolean isUseMinimized()
	{
		return useMinimized;
	}

	public void setUseMinimized(boolean useMinimized)
	{
		this.useMinimized = useMinimized;
	}

	public boolean isCentered()
	{
		return isCentered;
	}

	public void setCentered(boolean centered)
	{
		isCentered = centered;
	}

	public int getLayoutResource()
	{
		return layoutResource;
	}

	public void setLayoutResource(int layoutResource)
	{
		this.layoutResource = layoutResource;
	}

	public Typeface getTypeface()
	{
		return typeface;
	}

	public void setTypeface(Typeface typeface)
	{
		this.typeface = typeface;
	}

}
