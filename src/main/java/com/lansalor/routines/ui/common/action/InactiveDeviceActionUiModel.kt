package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A device action that needs a subscription; tapping it opens the subscription info.
 */
class InactiveDeviceActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?
) : DeviceActionUiModel
