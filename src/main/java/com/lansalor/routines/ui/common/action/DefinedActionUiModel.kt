/*
 * Generic action row with a resource title and icon; subTitle defaults to null and edit mode to
 * false.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class DefinedActionUiModel(
    @StringRes
    override val titleId: Int,
    @DrawableRes
    override val iconId: Int,
    override val actionListener: ActionListener?,
    val subTitle: String? = null,
    val isEditMode: Boolean = false,
    val isArrowVisible: Boolean
) : DeviceActionUiModel
