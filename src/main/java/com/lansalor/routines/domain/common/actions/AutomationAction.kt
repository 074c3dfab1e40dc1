/*
 * Sealed marker for automation actions, so its implementers must share this package and module.
 */
package com.lansalor.routines.domain.common.actions

sealed interface AutomationAction
