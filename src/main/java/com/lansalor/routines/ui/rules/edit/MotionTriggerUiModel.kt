/*
 * Holds what the rule editor shows for a motion trigger: the shared TriggerUiModel fields plus a
 * list of smart objects.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.ui.common.action.ActionUiModel

class MotionTriggerUiModel(
    override val titleId: Int,
    override val iconId: Int,
    override val actions: List<ActionUiModel>,
    override val actionListener: TriggerActionListener,
    override val isEnabled: Boolean,
    override val isGlobalSettingsEnabled: Boolean,
    val smartObjects: List<SmartObjectUiModel>
) : TriggerUiModel
