/*
 * Holds only the shared TriggerUiModel fields, for a trigger that offers no smart-object choices,
 * unlike the audio and motion models.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.ui.common.action.ActionUiModel

class DefaultTriggerUiModel(
    override val titleId: Int,
    override val iconId: Int,
    override val actions: List<ActionUiModel>,
    override val actionListener: TriggerActionListener,
    override val isEnabled: Boolean,
    override val isGlobalSettingsEnabled: Boolean
) : TriggerUiModel
