/*
 * Function object that maps an ActivatePanicAction to a copy with isSirensEnabled set to the flag
 * it was built with.
 */
package com.lansalor.routines.ui.rules.edit

import com.lansalor.routines.domain.common.actions.ActivatePanicAction

internal class PanicActionSirensEnabled(private val isEnabled: Boolean, ) : (ActivatePanicAction) -> ActivatePanicAction {
    override fun invoke(action: ActivatePanicAction): ActivatePanicAction =
        action.copy(isSirensEnabled = isEnabled)
}
