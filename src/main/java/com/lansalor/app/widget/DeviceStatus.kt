/*
 * Names the states a device can be shown in, including update states.
 */
package com.lansalor.app.widget

enum class DeviceStatus {
    GETTING_STATUS,
    OFFLINE,
    READY_TO_WORK,
    UPDATE_AVAILABLE,
    UPDATE_IN_PROGRESS
}
