/*
 * Models a non-interactive description row for the entry adapter, carrying either a plain String
 * title or a SpannableStringBuilder title plus optional styling. Colour and image fields are
 * nullable Integers with plain getters and setters, and flags control minimised, centred,
 * bottom-aligned and enabled display. All the behaviour queries from Item answer false and getType
 * reports description, so the adapter can tell this row from toggles, checks and other interactive
 * rows.
 */
package com.lansalor.ui.entryadapter;

import android.text.SpannableStringBuilder;

public class DescriptionItem implements Item {

    private String title;
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * True only when a SpannableStringBuilder constructor was used; title then stays null, so
     * readers should check this flag and call getSpannableTitle instead of getTitle.
     */
    private boolean isSpannableTitle;
    public Object itemObject;
    /**
     * These Integer fields start as null, which lets a reader tell "not set" apart from any real
     * value, including 0.
     */
    private Integer supportImageDrawableId;
    private Integer supportImageColorFilter;
    private Integer titleColor;
    private Integer backgroundColor;
    private boolean useAlphaAllowed = false;
    private boolean useMinimized = false;
    /**
     * Items start enabled; setEnabled is the only way to change this.
     */
    private boolean isEnabled = true;
    private boolean isCentered = false;
    private boolean isBottomAligned = false;


    public DescriptionItem(String title) {
        this.title = title;
    }

    public DescriptionItem(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
        isSpannableTitle = true;
    }

    public DescriptionItem(String title, Integer backgroundColor) {
        this.title = title;
        this.backgroundColor = backgroundColor;
    }

    public DescriptionItem(SpannableStringBuilder spannableStringBuilder, Integer backgroundColor) {
        this.spannableStringBuilder = spannableStringBuilder;
        isSpannableTitle = true;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Each behaviour query (toggle, switch, radio, check, camera, seek bar, submenu) answers
     * false, so only getType identifies this row.
     */
    @Override
    public boolean isToggle() {
        return false;
    }

    @Override
    public boolean isSwitch() {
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
    public boolean isCameraItem() {
        return false;
    }

    @Override
    public boolean isSeekBar() {
        return false;
    }

    @Override
    public boolean isSubmenu() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public SpannableStringBuilder getSpannableTitle() {
        return spannableStringBuilder;
    }

    /**
     * Setting a plain title does not clear isSpannableTitle, so on an item built from a
     * SpannableStringBuilder the new text is stored while the flag still sends readers to the
     * spannable title.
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

    public void setSupportImageDrawableId(Integer supportImageDrawableId) {
        this.supportImageDrawableId = supportImageDrawableId;
    }

    public Integer getSupportImageColorFilter() {
        return supportImageColorFilter;
    }

    public void setSupportImageColorFilter(Integer supportImageColorFilter) {
        this.supportImageColorFilter = supportImageColorFilter;
    }

    @Override
    public ITEM_TYPE getType() {
        return ITEM_TYPE.description;
    }

    /**
     * A null group and group position mean this row belongs to no check or switch group.
     */
    @Override
    public Integer getGroup() {
        return null;
    }

    @Override
    public Integer getGroupPosition() {
        return null;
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

    @Override
    public Object getItemObject() {
        return itemObject;
    }

    public void setItemObject(Object itemObject) {
        this.itemObject = itemObject;
    }

    /**
     * There is no per-item style state to clear, so this does nothing.
     */
    @Override
    public void resetStyle() {

    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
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

    public void setCentered(boolean centered) {
        isCentered = centered;
    }

    public boolean isBottomAligned() {
        return isBottomAligned;
    }

    public void setBottomAligned(boolean bottomAligned) {
        isBottomAligned = bottomAligned;
    }
}
