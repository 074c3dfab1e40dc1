/*
 * Logs a failure from the emergency alarm flow as a warning, tagged with the collector's TAG, and
 * does not rethrow the error.
 */
package com.lansalor.app.dashboard

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarm
import com.lansalor.logger.ArloLog

import kotlinx.coroutines.flow.FlowCollector

class AlarmErrorHandler {
	
	suspend fun handle(collector: FlowCollector<EmergencyAlarm>, e: Throwable) {
		ArloLog.w(collector.TAG, "Error during alarm state get", e)
	}
	
}
