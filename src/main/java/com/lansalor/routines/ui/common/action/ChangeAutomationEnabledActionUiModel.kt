/*
 * Row model with a resource title defaulting to 0, a runtime name string, a state subtitle
 * resource and an arrow flag.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ChangeAutomationEnabledActionUiModel constructor(
    @StringRes
    override val titleId: Int = 0,
    override val actionListener: ActionListener?,
    @DrawableRes
    override val iconId: Int,
    val titleString: String,
    @StringRes
    val subTitleId: Int,
    val isArrowVisible: Boolean
) : DeviceActionUiModel
