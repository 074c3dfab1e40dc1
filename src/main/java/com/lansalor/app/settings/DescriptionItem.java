/*
 * A settings-list row of description type that shows a title, either a plain String or a
 * SpannableStringBuilder, with optional styling values. isSpannableTitle is set only by the two
 * SpannableStringBuilder constructors and tells a reader which title getter to use. Every
 * capability query returns false and both group values are null, so the row is never a switch,
 * check, radio, seek bar, toggle, submenu or camera entry. Styling is held only as values here;
 * nothing in the class applies it.
 */
package com.lansalor.app.settings;

import com.lansalor.ui.entryadapter.ITEM_TYPE;

import android.text.SpannableStringBuilder;

public class DescriptionItem implements Item {
    private String title;
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * True only when a constructor received a SpannableStringBuilder; setTitle leaves it
     * unchanged, so a plain title set later is not reported.
     */
    private boolean isSpannableTitle;
    /**
     * The Integer styling fields below stay null unless a constructor or setter supplies a value,
     * which lets a reader tell "not set" apart from a real color or id.
     */
    private Integer titleColor;
    private Integer supportImageDrawableId;
    private Integer supportImageColorFilter;
    private Integer backgroundColor;
    private boolean useAlphaAllowed = false;
    private boolean useMinimized = false;
    private boolean isEnabled = true;
    private boolean isCentered = false;
    private boolean isBottomAligned = false;
    /**
     * Reachable both directly and through getItemObject and setItemObject, which read and write
     * the same field.
     */
    public Object itemObject;

    /**
     * Leaves spannableStringBuilder null and isSpannableTitle false, so getTitle is the title to
     * use.
     */
    public DescriptionItem(String title) {
        this.title = title;
    }

    public DescriptionItem(String title, Integer backgroundColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Leaves title null, so getSpannableTitle is the one to read.
     */
    public DescriptionItem(SpannableStringBuilder spannableStringBuilder, Integer backgroundColor) {
        this.spannableStringBuilder = spannableStringBuilder;
        this.isSpannableTitle = true;
        this.backgroundColor = backgroundColor;
    }

    public DescriptionItem(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
        this.isSpannableTitle = true;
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
    public boolean isSubmenu() {
        return false;
    }

    @Override
    public boolean isRadio() {
        return false;
    }

    @Override
    public boolean isCheck() {
        return false;
    }

    @Override
    public boolean isSeekBar() {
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
    public boolean isCameraItem() {
        return false;
    }

    @Override
    public ITEM_TYPE getType() {
        return ITEM_TYPE.description;
    }

    @Override
    public Object getItemObject() {
        return itemObject;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    @Override
    public void resetStyle() {
    }

    public String getTitle() {
        return title;
    }

    public SpannableStringBuilder getSpannableTitle() {
        return spannableStringBuilder;
    }

    /**
     * Replaces only the plain title; a spannable title and its flag are kept.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSpannableTitle() {
        return isSpannableTitle;
    }

    public Integer getSupportImageDrawableId() {
        return supportImageDrawableId;
    }

    public void setSupportImageDrawableId(Integer supportImageDrawable) {
        this.supportImageDrawableId = supportImageDrawable;
    }

    public Integer getSupportImageColorFilter() {
        return supportImageColorFilter;
    }

    public void setSupportImageColorFilter(Integer supportImageColorFilter) {
        this.supportImageColorFilter = supportImageColorFilter;
    }

    public Integer getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Integer titleColor) {
        this.titleColor = titleColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setItemObject(Object itemObject) {
        this.itemObject = itemObject;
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

    /**
     * The centered and bottom-aligned flags are independent booleans, both false by default.
     */
    public void setCentered(boolean centered) {
        isCentered = centered;
    }

    public boolean isBottomAligned() {
        return isBottomAligned;
    }

    public void setBottomAligned(boolean bottomAligned) {
        this.isBottomAligned = bottomAligned;
    }
}
