/*
 * Builds a TestAutomationDto from a list of domain actions, in one direction only. The list goes
 * through the injected two-way actions mapper's inverse direction, and the resulting ActionsDto is
 * wrapped.
 */
package com.lansalor.routines.data.schedules.remote

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.domain.common.actions.Action

class TestAutomationMapper(
    private val actionsMapper: BaseTwoWayMapper<ActionsDto, List<Action>>
) : BaseMapper<List<Action>, TestAutomationDto> {

    override fun map(entity: List<Action>) = TestAutomationDto(actionsMapper.mapInverse(entity))
}
