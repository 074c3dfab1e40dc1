/*
 * Non-fatal error that fromCode returns for code 4015, reporting the basestation as busy with
 * motion.
 */
package com.lansalor.app.stream.error

import com.lansalor.app.R

class MotionAlertError : BasestationError(Error.LEVEL_NORMAL, R.string.player_error_basestationbusywithmotion)
