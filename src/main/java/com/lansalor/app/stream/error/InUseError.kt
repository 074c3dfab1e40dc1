/*
 * Non-fatal basestation error that fromCode returns for code 4006, showing the basestation-in-use
 * message.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class InUseError : BasestationError(Error.LEVEL_NORMAL, R.string.player_error_basestationinuse)
