/*
 * Abstraction for sending a list of actions off to be test-run.
 */
package com.lansalor.routines.data.common.remote.automation

import com.lansalor.routines.domain.common.actions.Action

interface AutomationsDataSource {

    suspend fun testAutomation(actions: List<Action>)
}
