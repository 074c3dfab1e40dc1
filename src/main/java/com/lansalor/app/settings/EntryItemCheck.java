/*
 * Marks a settings row as a check item that carries its own selected state, which starts false
 * unless the three-argument constructor sets it, and doSwitch toggles it. It overrides isCheck to
 * return true and isCheckButton to return its own flag, and it keeps a separate id field for
 * getId/setId. The rest are plain flags and style values for the selected state, with no logic
 * tying them together.
 */
package com.lansalor.app.settings;

import com.lansalor.app.R;

public class EntryItemCheck extends EntryItem
{
    /**
     * Package-private, so classes in this package can change it directly as well as through
     * setSelected or doSwitch.
     */
    boolean isSelected = false;

    boolean isClickable = false;

    /**
     * Starts with a colour resource from R instead of null, so callers get a selected text colour
     * without setting one.
     */
    private Integer textColorIdOnSelected = R.color.arlo_green;

    private Integer backgroundResourceIdSelected = null;
    public boolean bHideCustomEdit = false;
    public boolean isCircleIcon = false;
    private boolean isTickIcon = false;
    private boolean isCheckButton = false;
    private boolean showButton = false;
    /**
     * Separate from the base id field; the getId/setId overrides below read and write only this
     * one.
     */
    private String  id;
    private boolean hideTickIfNotSelected = false;

    public EntryItemCheck( String title, String subtitle )
    {
        super(title, subtitle);
    }

    /**
     * Sets the initial selected state right after the base constructor has set the title and
     * subtitle.
     */
    public EntryItemCheck(String title, String subtitle, boolean isSelected)
    {
        super(title, subtitle);
        this.isSelected = isSelected;
    }

    public EntryItemCheck( String title )
    {
        super( title );
    }

    public boolean isHideTickIfNotSelected() {
        return hideTickIfNotSelected;
    }

    public void setHideTickIfNotSelected(boolean hideTickIfNotSelected) {
        this.hideTickIfNotSelected = hideTickIfNotSelected;
    }

    @Override
    public boolean isCheck()
    {
        return true;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public boolean isClickable()
    {
        return isClickable;
    }

    public void setClickable( boolean isClickable )
    {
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

    public Integer getTextColorIdOnSelected()
    {
        return textColorIdOnSelected;
    }

    public void setTextColorIdOnSelected( Integer textColorIdOnSelected )
    {
        this.textColorIdOnSelected = textColorIdOnSelected;
    }

    public Integer getBackgroundResourceIdSelected()
    {
        return backgroundResourceIdSelected;
    }

    public void setBackgroundResourceIdSelected( Integer backgroundResourceIdSelected )
    {
        this.backgroundResourceIdSelected = backgroundResourceIdSelected;
    }

    /**
     * Flips the selected flag in place: false becomes true and true becomes false.
     */
    public void doSwitch()
    {
        isSelected = !isSelected;
    }

    public boolean isCircleIcon()
    {
        return isCircleIcon;
    }

    public void setCircleIcon( boolean circleIcon )
    {
        isCircleIcon = circleIcon;
    }

    public boolean isTickIcon()
    {
        return isTickIcon;
    }

    public void setTickIcon( boolean tickIcon )
    {
        isTickIcon = tickIcon;
    }

    /**
     * Returns the flag from setCheckButton instead of the base class's fixed false.
     */
    @Override
    public boolean isCheckButton()
    {
        return isCheckButton;
    }

    public void setCheckButton( boolean hasButton )
    {
        this.isCheckButton = hasButton;
    }

    public void setShowButton(boolean showButton)
    {
        this.showButton = showButton;
    }

    public boolean isShowButton()
    {
        return showButton;
    }

}
