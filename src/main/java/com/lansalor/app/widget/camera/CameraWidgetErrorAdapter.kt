/*
 * Turns stream errors into user-facing text: a MessageError yields its own message, a
 * BasestationError its string resource looked up through the context, and any other error a
 * generic unrecognized-error string.
 */
package com.lansalor.app.widget.camera

import android.content.Context
import com.lansalor.app.stream.error.BasestationError
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.error.ErrorAdapter
import com.lansalor.app.stream.error.MessageError
import com.lansalor.commonresources.R

class CameraWidgetErrorAdapter(private val context: Context) : ErrorAdapter {
    override fun getMessage(error: Error) = when (error) {
        is MessageError -> error.error
        is BasestationError -> context.getString(error.stringResource)
        else -> context.getString(R.string.camera_state_device_error_unrecognized_error)
    }
}
