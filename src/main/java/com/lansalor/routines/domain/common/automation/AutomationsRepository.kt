/*
 * Suspending contract that tests an automation built from a list of actions.
 */
package com.lansalor.routines.domain.common.automation

import com.lansalor.routines.domain.common.actions.Action

interface AutomationsRepository {
    suspend fun testAutomation(actions: List<Action>)
}
