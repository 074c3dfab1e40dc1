package com.lansalor.ui.entryadapter;

import com.lansalor.commonresources.R;

/**
 * Checkbox-style entry. isCheck is always true, and selection state lives here rather than in
 * EntryItem.
 */
public class EntryItemCheck extends EntryItem {


    /**
     * Shadows the superclass id. getId and setId are both overridden, so the two stay consistent.
     */
    private String id;
    boolean isSelected = false;
	boolean isClickable = false;
    /**
     * Selected text defaults to the green colour resource even if no setter is called.
     */
    private Integer textColorIdOnSelected = R.color.arlo_green;
    private Integer backgroundResourceIdSelected = null;
	private Integer selectedCheckMarkResourceId = null;
	/**
	 * Public field with no accessor; set and read directly.
	 */
	public boolean bHideCustomEdit = false;
	public boolean isCircleIcon = false;
	private boolean isTickIcon = false;
	private boolean isCheckButton = false;
	private boolean showButton = false;
	private boolean hideTickIfNotSelected = false;

	public EntryItemCheck(String title) {
        super(title);
    }

    public EntryItemCheck(String title, String subtitle) {
        super(title, subtitle);
    }

    /**
     * Lets a row start checked without a separate setSelected call.
     */
    public EntryItemCheck(String title, String subtitle, boolean isSelected) {
        super(title, subtitle);
        this.isSelected = isSelected;
    }

    public boolean isHideTickIfNotSelected() {
        return hideTickIfNotSelected;
    }

    public void setHideTickIfNotSelected(boolean hideTickIfNotSelected) {
        this.hideTickIfNotSelected = hideTickIfNotSelected;
    }

    public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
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

    public Integer getBackgroundResourceIdSelected() {
        return backgroundResourceIdSelected;
    }

    public void setBackgroundResourceIdSelected(Integer backgroundResourceIdSelected) {
        this.backgroundResourceIdSelected = backgroundResourceIdSelected;
    }

	public Integer getSelectedCheckMarkResourceId() {
		return selectedCheckMarkResourceId;
	}

	public void setSelectedCheckMarkResourceId(Integer selectedCheckMarkResourceId) {
		this.selectedCheckMarkResourceId = selectedCheckMarkResourceId;
	}

	/**
	 * Flip the checked status
	 */
	public void doSwitch(){
		isSelected = !isSelected;
	}

	/**
	 * Determine if check icon will be circle or not.
	 * @return boolean (true for circle icon)
	 */
	public boolean isCircleIcon(){
		return isCircleIcon;
	}

	/**
	 * Determine if check icon will be circle or not.
	 * @param isCircleIcon determine if displayed check icon is circle (true) or not
	 */
	public void setCircleIcon(boolean isCircleIcon){

		this.isCircleIcon = isCircleIcon;
	}

	/**
	 * Determine if check icon will be tick or not.
	 * @return boolean (true for tick icon)
	 */
	public boolean isTickIcon(){
		return isTickIcon;
	}

	public void setTickIcon(boolean isTickIcon){

		this.isTickIcon = isTickIcon;
	}

	@Override
	public boolean isCheckButton() {
		return isCheckButton;
	}

	public void setCheckButton(boolean isCheckButton) {
		this.isCheckButton = isCheckButton;
	}


    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    /**
     * @return boolean (true when button should be displayed in addition to state set by setCheckButton)
     */
    public boolean isShowButton() {
        return showButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCheck() {
        return true;
    }

}
