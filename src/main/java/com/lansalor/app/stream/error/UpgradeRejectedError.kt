/*
 * Non-fatal error for code 4404 that reuses player_error_notinuse, unlike the fatal
 * InUseNonInterruptableError.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class UpgradeRejectedError : BasestationError(Error.LEVEL_NORMAL, R.string.player_error_notinuse)
