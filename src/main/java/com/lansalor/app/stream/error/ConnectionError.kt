/*
 * Non-fatal basestation error that fromCode returns for code 4202, shown with the
 * connection-failed string.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class ConnectionError : BasestationError(Error.LEVEL_NORMAL, R.string.player_error_connectionfailed)
