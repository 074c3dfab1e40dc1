/*
 * Sends log calls to ArloLog: debug level without a throwable, warning level with one.
 */
package com.valnorix

import com.lansalor.logger.ArloLog

class ArloLogger : Logger {

	override fun log(tag: String, input: String, throwable: Throwable?) {
		if (throwable == null) {
			ArloLog.d(tag, input)
		} else {
			ArloLog.w(tag, input, throwable)
		}
	}
}
