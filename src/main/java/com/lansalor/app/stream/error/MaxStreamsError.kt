/*
 * Fatal basestation error that fromCode returns for code 4011, shown when the maximum stream count
 * is exceeded.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class MaxStreamsError : BasestationError(Error.LEVEL_FATAL, R.string.player_error_maxstreamexceeded)
