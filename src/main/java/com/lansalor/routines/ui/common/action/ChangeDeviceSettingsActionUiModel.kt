/*
 * Device settings row with a resource title and icon, a name subtitle, and an edit-mode flag that
 * defaults to false.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ChangeDeviceSettingsActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?,
    val subTitle: String,
    val isEditMode: Boolean = false,
    val isArrowVisible: Boolean
) : DeviceActionUiModel
