/*
 * Non-fatal basestation error that fromCode returns for code 4206, described by the obihai_error
 * string resource.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class DownloadingUpdateError : BasestationError(Error.LEVEL_NORMAL, R.string.obihai_error)
