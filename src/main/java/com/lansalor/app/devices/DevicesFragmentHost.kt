/*
 * Hosts accept a nullable listener whose only callback is jumpToFirstEvent.
 */
package com.lansalor.app.devices

interface DevicesFragmentHost {

    fun setDevicesActionListener(listener: OnDevicesActionListener?)

    interface OnDevicesActionListener {
        fun jumpToFirstEvent()
    }
}
