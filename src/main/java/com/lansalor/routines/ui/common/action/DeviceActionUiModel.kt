/*
 * Action row model that also exposes a drawable icon resource.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes

interface DeviceActionUiModel : ActionUiModel {
    @get:DrawableRes
    val iconId: Int
}
