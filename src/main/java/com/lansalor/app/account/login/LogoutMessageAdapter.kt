package com.lansalor.app.account.login

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.base.function.Adapter

/**
 * Turns the reason a fast login failed into the message the login page shows. An untrusted device
 * gets the same text as when the device becomes untrusted during a session; a failure without a
 * message of its own gets the generic error.
 */
class LogoutMessageAdapter(private val resources: Resources) :
    Adapter<FastLoginManager.FastLoginException, String> {

    override fun convert(input: FastLoginManager.FastLoginException): String = when (input) {
        is FastLoginManager.DeviceUntrustedException ->
            resources.getString(com.lansalor.commonaccount.R.string.cam_device_not_trusted)
        else -> input.message ?: resources.getString(R.string.error_generic)
    }
}
