/*
 * List entry describing a button: a label, optional background drawable and text color resources,
 * and margins that default to zero. As a data class, its equality and hash code use only these
 * constructor values, so two buttons with identical values act as the same map key in the entry
 * adapter handlers.
 */
package com.lansalor.ui.entryadapter

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class ButtonItem (
    val text : String,
    @DrawableRes val backgroundDrawableRes : Int?,
    @ColorRes val textColor : Int?,
    val marginTop : Int = 0,
    val marginBottom : Int = 0,
    val marginStart : Int = 0,
    val marginEnd : Int = 0
) : Item {
    /**
     * Declared outside the constructor, so neither this payload nor the enabled flag affects
     * equality or hashing.
     */
    private var itemObject: Any? =null
    private var isEnabled: Boolean =true

    override fun getItemObject(): Any? = itemObject
    fun setItemObject(itemObject: Any?) {
        this.itemObject = itemObject
    }
    override fun isEnabled(): Boolean = isEnabled
    override fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    /**
     * Reports the button type, with no group and every other item flag false.
     */
    override fun getType(): ITEM_TYPE {
        return ITEM_TYPE.button
    }
    override fun getGroup(): Int? {
        return null
    }
    override fun getGroupPosition(): Int? {
        return null
    }
    override fun isSubmenu(): Boolean {
        return false
    }
    override fun isSwitch(): Boolean {
        return false
    }
    override fun isRadio(): Boolean {
        return false
    }
    override fun isCheck(): Boolean {
        return false
    }
    override fun isSeekBar(): Boolean {
        return false
    }
    override fun isToggle(): Boolean {
        return false
    }
    override fun isCameraItem(): Boolean {
        return false
    }
    override fun resetStyle() {

    }
}
