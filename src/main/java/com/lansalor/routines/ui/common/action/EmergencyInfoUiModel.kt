/*
 * Row model with a title, an icon and a nullable listener, adding no fields beyond
 * DeviceActionUiModel.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class EmergencyInfoUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?
) : DeviceActionUiModel
