package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row per device of a DeviceAction. isEnabled comes from the device's global automation
 * setting; the automations adapter sets isArrowVisible from the same lookup, the rules adapter
 * from edit mode.
 */
class CrossDeviceActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?,
    val subTitle: String,
    val isEditMode: Boolean = false,
    val isArrowVisible: Boolean,
    val isEnabled: Boolean
) : DeviceActionUiModel
