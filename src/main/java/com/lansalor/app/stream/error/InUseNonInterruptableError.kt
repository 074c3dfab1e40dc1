/*
 * Fatal error that fromCode returns for code 4030; it shares player_error_notinuse with
 * UpgradeRejectedError.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class InUseNonInterruptableError : BasestationError(Error.LEVEL_FATAL, R.string.player_error_notinuse)
