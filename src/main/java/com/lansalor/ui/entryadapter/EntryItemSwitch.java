/*
 * Settings-list row with an on/off switch that answers true to isSwitch. It stores the on state, a
 * clickable flag, an option to hide the description on toggle and an optional styled title. Its
 * own String id field overrides getId and setId, so getId returns null until setId is called, even
 * when the widest constructor receives an Integer id, because that id goes only to the parent.
 */
package com.lansalor.ui.entryadapter;

import android.text.SpannableString;

public class EntryItemSwitch extends EntryItem
{
	/**
	 * Package-private, so other classes in this package can read and set the state directly.
	 */
	boolean isOn = false;
	boolean isClickable = false;
	private boolean isHideDescriptionOnToggle = false;
	private SpannableString spannableTitle;
	private String id;

	public EntryItemSwitch(String title)
	{
		// The description is null for this form.
		super(title,null);
	}

	public EntryItemSwitch(String title, String description)
	{
		super(title, description);
	}

	public EntryItemSwitch(String mTitle, String mDescription, String mSubtitle, String mSubDescription) {
		super(mTitle, mDescription, mSubtitle, mSubDescription);
	}

	public EntryItemSwitch(String mTitle, String mDescription, String mSubtitle, String mSubDescription, int mSubDescriptionMinLines, boolean isOn, Integer id) {
		super(mTitle, mDescription, mSubtitle, mSubDescription, mSubDescriptionMinLines, id);
		this.isOn = isOn;
	}

	public boolean isSwitchOn()
	{
		return isOn;
	}

	public void setSwitchOn(boolean isOn)
	{
		this.isOn = isOn;
	}

	public boolean isClickable()
	{
		return isClickable;
	}

	public void setClickable(boolean isClickable)
	{
		this.isClickable = isClickable;
	}

	@Override
	public boolean isSwitch()
	{
		return true;
	}

	@Override
	public String getId() {
		return this.id;
	}
	@Override
	public void setId(String id)
	{
		this.id = id;
	}

	public void setSpannableTitle(SpannableString title)
	{
		this.spannableTitle = title;
	}

	public SpannableString getSpannableTitle()
	{
		return spannableTitle;
	}

	public boolean isHideDescriptionOnToggle()
	{
		return isHideDescriptionOnToggle;
	}

	public void setHideDescriptionOnToggle(boolean hideDescriptionOnToggle)
	{
		isHideDescriptionOnToggle = hideDescriptionOnToggle;
	}
}
