/*
 * Exposes the current user smart device as a readable and writable, non-null property.
 */
package com.lansalor.app.geo

import com.lansalor.app.account.UserSmartDevice

interface CurrentSmartDeviceHolder {

    var currentSmartDevice: UserSmartDevice
}
