/*
 * Converts an automations response into a PanicState by passing its properties to an injected
 * mapper. It then sets the source device when the response carries one. The reverse mapping is not
 * provided.
 */
package com.lansalor.routines.data.panic

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.data.panic.remote.dto.PanicStateAutomationsResponseDto
import com.lansalor.routines.data.panic.remote.dto.PanicStateDto
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.PanicState

class PanicStateMapper(
    private val panicStateDtoMapper: BaseTwoWayMapper<PanicStateDto, PanicState>
) : BaseTwoWayMapper<PanicStateAutomationsResponseDto, PanicState> {

    override fun map(entity: PanicStateAutomationsResponseDto): PanicState {
        val panicStateDto = entity.properties
        val panicState = panicStateDtoMapper.map(panicStateDto)

        // When source is null, the mapped state keeps whatever source the inner mapper set.
        // Otherwise the id string is wrapped in a DeviceId and replaces it.
        entity.source?.let {
            panicState.source = DeviceId(it)
        }

        return panicState
    }

    override fun mapInverse(entity: PanicState): PanicStateAutomationsResponseDto {
        TODO("Not yet implemented")
    }
}
