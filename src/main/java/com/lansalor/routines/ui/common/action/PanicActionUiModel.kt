/*
 * Holds the title, icon, click listener and the enabled and editable flags for a panic action
 * shown among device actions.
 */
package com.lansalor.routines.ui.common.action

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class PanicActionUiModel(
        @StringRes
        override val titleId: Int,
        @DrawableRes
        override val iconId: Int,

        override val actionListener: ActionListener,
        val isEnabled: Boolean,
        val isEditable: Boolean
) : DeviceActionUiModel
