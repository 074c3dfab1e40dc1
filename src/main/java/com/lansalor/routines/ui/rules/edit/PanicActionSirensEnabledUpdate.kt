/*
 * Maps an ActivatePanicAction to a copy whose isSirensEnabled equals the constructor flag, keeping
 * all other fields.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.domain.common.actions.ActivatePanicAction

internal class PanicActionSirensEnabledUpdate(
    private val isEnabled: Boolean
) : (ActivatePanicAction) -> ActivatePanicAction {
    override fun invoke(action: ActivatePanicAction): ActivatePanicAction {
        return action.copy(isSirensEnabled = isEnabled)
    }
}
