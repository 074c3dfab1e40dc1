/*
 * Models the outcome of running automations: started, succeeded, or failed because specific
 * devices failed or because the request threw.
 */
package com.lansalor.routines.domain.common

import com.lansalor.routines.domain.device.DeviceId

sealed class AutomationsExecutionStatus {
    sealed class Failed : AutomationsExecutionStatus() {
        data class DevicesFailure(val failedDevices: List<DeviceId>) : Failed()
        data class RequestFailed(val error: Exception) : Failed()
    }

    object Success : AutomationsExecutionStatus()
    object Started : AutomationsExecutionStatus()
}
