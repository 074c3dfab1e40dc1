package com.lansalor.devices.communication.modules.network.properties

// to differentiate errors from LTE and Wifi.
sealed interface DeviceNetworkErrorType
