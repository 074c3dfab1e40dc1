package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The notification action row; its subtitle lists the e-mail addresses that get notified.
 */
class NotificationActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?,
    val subTitle: String? = null
) : DeviceActionUiModel
