/*
 * Turns the plain entry into a radio choice with its own selection flag, clickable and
 * grayed-display flags, selected-state color and check mark, and an optional click listener. It
 * reports isRadio true and isCheck false but inherits getType, so it still reports entryItem.
 * Selection is a plain flag set by a constructor, setSelected or doSwitch, and nothing here clears
 * the other radios in the same group.
 */
package com.lansalor.ui.entryadapter;

import com.lansalor.commonresources.R;

public class EntryItemRadio extends EntryItem{

    /**
     * Shadows the inherited id: getId and setId below use this field, so the base class's id stays
     * null for radio entries.
     */
    private String id;
    boolean isSelected = false;
    /**
     * Defaults to true, unlike the other flags in this class.
     */
    boolean isDisplayGrayedEnabled = true;
    boolean isClickable = false;
    /**
     * Starts as a color resource from the shared resources module, so it is non-null unless a
     * caller sets null.
     */
    private Integer textColorIdOnSelected = R.color.arlo_green;
	private Integer backgroundResourceIdSelected = null;
	private Integer selectedCheckMarkResourceId = null;
	private boolean isBlackTick = false;
	private IRadioClickedListener radioButtonClickedListener;
	public boolean bHideCustomEdit = false;

	public EntryItemRadio(String title, String subtitle) {
        super(title, subtitle);
    }

    public EntryItemRadio(String title, String subtitle, String textOn, String textOff) {
        super(title, subtitle, textOn, textOff);
    }

    /**
     * groupPosition is an Integer passed into an int parameter, so a null here throws
     * NullPointerException during unboxing; for example, group 1 and position 3 give getGroup() 1
     * and getGroupPosition() 3.
     */
    public EntryItemRadio(String title, String subtitle, String textOn, String textOff, int group, boolean isSelected, Integer groupPosition) {
        super(title, subtitle, textOn, textOff, group, groupPosition);
        this.isSelected = isSelected;
    }

    /**
     * Goes through the two-argument constructor: empty title, null subtitle, null group and
     * position, not selected.
     */
    public EntryItemRadio(){
        this("",null);
    }

    /**
     * Swaps the argument order for the base constructor, which takes groupPosition first and group
     * second.
     */
    public EntryItemRadio(String title, String subtitle, Integer group, Integer groupPosition) {
        super(groupPosition, group, title, subtitle);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isDisplayGrayedEnabled() {
        return isDisplayGrayedEnabled;
    }

    public void setDisplayGrayedEnabled(boolean isDisplayGrayedEnabled) {
        this.isDisplayGrayedEnabled = isDisplayGrayedEnabled;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    @Override
    public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

    public Integer getTextColorIdOnSelected() {
        return textColorIdOnSelected;
    }

    public void setTextColorIdOnSelected(Integer textColorIdOnSelected) {
        this.textColorIdOnSelected = textColorIdOnSelected;
    }

	/**
	 * @return boolean - display check in black or not.
	 */
	public boolean isBlackTick(){
		return isBlackTick;
	}

	public void setBlackTick(boolean isBlackTick) {
		this.isBlackTick = isBlackTick;
	}

	/**
     * @return resource id for the selected background
     */
	public Integer getBackgroundResourceIdSelected() {
		return backgroundResourceIdSelected;
	}

	/**
     * Sets the resource id for select background
     * @param backgroundResourceIdSelected Integer resource_id
     */
	public void setBackgroundResourceIdSelected(Integer backgroundResourceIdSelected) {
		this.backgroundResourceIdSelected = backgroundResourceIdSelected;
	}

	public Integer getSelectedCheckMarkResourceId() {
		return selectedCheckMarkResourceId;
	}

	/**
	 * Sets resource id for checkmark when selected
	 * @param selectedCheckMarkResourceId
	 */
	public void setSelectedCheckMarkResourceId(Integer selectedCheckMarkResourceId) {
		this.selectedCheckMarkResourceId = selectedCheckMarkResourceId;
	}

	/**
	 * Flip the checked status
	 */
	public void doSwitch(){
		// Toggles only this entry; for example, a selected radio becomes unselected even if no
		// other radio in its group is selected.
		isSelected = !isSelected;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCheck() {
		// Overrides so that a radio is never also treated as a check entry, even though both
		// subclasses share the selection fields.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRadio() {
		return true;
	}

	public IRadioClickedListener getRadioButtonClickedListener() {
		return radioButtonClickedListener;
	}

	public void setRadioButtonClickedListener(IRadioClickedListener radioButtonClickedListener) {
		this.radioButtonClickedListener = radioButtonClickedListener;
	}
}
