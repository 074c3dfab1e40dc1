/*
 * Process-wide configuration exposing a Context; current must be assigned before its first read.
 */
package com.lansalor.emergencyaccess

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
interface EmergencyAccessConfiguration {

    val context: Context

    companion object {
        lateinit var current: EmergencyAccessConfiguration
    }
}
