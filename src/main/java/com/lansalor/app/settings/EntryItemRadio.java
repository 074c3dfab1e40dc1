/*
 * Marks a settings row as a radio item: isRadio returns true, isCheck returns false, and the item
 * keeps its own selected flag, which doSwitch flips. Its constructors pass group key and position
 * through to the base class, where they become final, so items built that way carry their grouping
 * from the start. It also stores a radio-click listener, selected-state styling and an id field
 * separate from the base one, with no logic beyond getters and setters.
 */
package com.lansalor.app.settings;

import com.lansalor.app.R;

public class EntryItemRadio extends EntryItem
{
    boolean isSelected = false;

    /**
     * Starts true, unlike the other flags here, which start false.
     */
    boolean isDisplayGrayedEnabled = true;
    boolean isClickable = false;

    /**
     * Starts with a colour resource from R instead of null, so there is a selected text colour by
     * default.
     */
    private Integer textColorIdOnSelected = R.color.arlo_green;

    private Integer backgroundResourceIdSelected = null;
    /**
     * Only stored and returned here; nothing in this class calls it.
     */
    private IRadioClickedListener radioButtonClickedListener;
    private boolean isBlackTick = false;
    public boolean bHideCustomEdit = false;

    /**
     * Separate from the base id field; the getId/setId overrides read and write only this one.
     */
    private String id;

    /**
     * Passes its arguments to the base constructor in (position, groupKey) order, matching that
     * constructor's signature rather than the order taken here.
     */
    public EntryItemRadio( String title, String subtitle, Integer groupKey, Integer position)
    {
        super(position, groupKey, title, subtitle);
    }

    public EntryItemRadio(String title, String subtitle, String textOn, String textOff)
    {
        super(title, subtitle, textOn, textOff);
    }

    /**
     * position must not be null: it is unboxed to int for the base constructor, so null would
     * throw NullPointerException; isOn becomes the initial selected state.
     */
    public EntryItemRadio(String title, String subtitle, String textOn, String textOff, int groupKey, boolean isOn, Integer position)
    {
        super(title, subtitle, textOn, textOff, groupKey, position);
        this.isSelected = isOn;
    }

    public EntryItemRadio(String title, String subtitle)
    {
        super(title, subtitle);
    }

    /**
     * Chains to this("", null), giving an empty title, a null subtitle and no group.
     */
    public EntryItemRadio()
    {
        this("", null);
    }

    @Override
    public boolean isRadio()
    {
        return true;
    }

    @Override
    public boolean isCheck()
    {
        return false;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected( boolean isSelected )
    {
        this.isSelected = isSelected;
    }

    public boolean isDisplayGrayedEnabled()
    {
        return isDisplayGrayedEnabled;
    }

    public void setDisplayGrayedEnabled( boolean isDisplayGrayedEnabled )
    {
        this.isDisplayGrayedEnabled = isDisplayGrayedEnabled;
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

    public boolean isBlackTick()
    {
        return isBlackTick;
    }

    public void setBlackTick( boolean blackTick )
    {
        isBlackTick = blackTick;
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
     * Flips only this item's flag; nothing here deselects other items that share the same group.
     */
    public void doSwitch()
    {
        this.isSelected = !this.isSelected;
    }

    public IRadioClickedListener getRadioButtonClickedListener()
    {
        return radioButtonClickedListener;
    }

    public void setRadioButtonClickedListener( IRadioClickedListener radioButtonClickedListener )
    {
        this.radioButtonClickedListener = radioButtonClickedListener;
    }
}
