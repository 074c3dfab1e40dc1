/*
 * Logging interface with a shared, replaceable default instance that is an ArloLogger.
 */
package com.valnorix

interface Logger {
	companion object {
		var default: Logger = ArloLogger()
	}
	fun log(tag: String, input: String, throwable: Throwable? = null)
}
