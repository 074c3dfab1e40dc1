/*
 * Holds the state for an on/off settings row: whether it is on, whether it is clickable, a string
 * id, an optional styled title and a flag for hiding the description on toggle. The constructors
 * pass title, description, value, unit and grouping up to EntryItem.
 */
package com.lansalor.app.settings;

import android.text.SpannableString;

public class EntryItemSwitch extends EntryItem {
	
	/**
	 * Package-private, so other classes in this package can read it directly, as they can
	 * isClickable.
	 */
	boolean isOn = false;
	boolean isClickable = false;
	private String id;
	private SpannableString spannableTitle;
	private boolean isHideDescriptionOnToggle = false;

	public EntryItemSwitch( String title ) {
		super(title, null);
	}

	public EntryItemSwitch( String title, String desc ) {
		super(title, desc);
	}
	
	public EntryItemSwitch( String title, String desc, String value, String uom ) {
		super(title, desc, value, uom);
	}

	public EntryItemSwitch(String title, String desc, String value, String uom, int groupId, boolean isOn, Integer groupPosition) {
		// groupPosition is unboxed here, so passing null throws NullPointerException.
		super(title, desc, value, uom, groupId, groupPosition.intValue());
		this.isOn = isOn;
	}

	public boolean isSwitchOn() {
		return isOn;
	}

	public void setSwitchOn( boolean isOn ) {
		this.isOn = isOn;
	}

	public boolean isSwitch() {
		return true;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable( boolean isClickable ) {
		this.isClickable = isClickable;
	}

	public String getId()
	{
		return id;
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public void setSpannableTitle(SpannableString spannableTitle) {
		this.spannableTitle = spannableTitle;
	}

	public SpannableString getSpannableTitle() {
		return spannableTitle;
	}

	public boolean isHideDescriptionOnToggle() {
		return this.isHideDescriptionOnToggle;
	}

	public void setHideDescriptionOnToggle(boolean hideDescriptionOnToggle) {
		this.isHideDescriptionOnToggle = hideDescriptionOnToggle;
	}

}
