package com.lansalor.app.setup

import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An interface that provides the required methods for handling the results of an activity.
 */
interface ActivityResultHandler {
    /**
     * Starts a new activity for a result.
     *
     * @param request The intent used to start the activity.
     * @param callback A function to be executed when the activity result is received.
     */
    fun startActivityForResult(request: Intent, callback: (ActivityResult)->Unit)
}
