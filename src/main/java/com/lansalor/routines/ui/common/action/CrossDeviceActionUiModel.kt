package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One row per device of a DeviceAction. The adapter sets isArrowVisible and isEnabled from the
 * same lookup.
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
