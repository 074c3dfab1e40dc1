/*
 * Callback for the hour and minute confirmed in the time picker dialog.
 */
package com.lansalor.app.settings.securitypin.utils

interface TimePickerListener {
    fun onTimeSet(hour: Int, minute: Int)
}
