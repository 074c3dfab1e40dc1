package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A device action the rule's device supports, shown as a switch.
 */
class SupportedDeviceActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?,
    val isGlobalSettingsEnabled: Boolean,
    val isEnabled: Boolean = true
) : DeviceActionUiModel
