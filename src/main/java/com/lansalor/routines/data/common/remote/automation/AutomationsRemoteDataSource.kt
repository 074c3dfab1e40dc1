/*
 * Sends actions for a test run by mapping them into one DTO and posting it through the HTTP
 * service.
 */
package com.lansalor.routines.data.common.remote.automation

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.data.schedules.remote.TestAutomationDto
import com.lansalor.routines.domain.common.actions.Action

class AutomationsRemoteDataSource(
    private val service: AutomationsService,
    private val testAutomationMapper: BaseMapper<List<Action>, TestAutomationDto>,
) : AutomationsDataSource {

    override suspend fun testAutomation(actions: List<Action>) {
        // The returned response is ignored, so only thrown exceptions reach the caller.
        service.testAutomation(testAutomationMapper.map(actions))
    }
}
