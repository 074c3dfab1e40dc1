package com.lansalor.app.setup.model

/**
 * The Wi-Fi band a device needs for onboarding (see IWifiSetupFlow.getWifiIntervalRequired).
 */
enum class WifiFrequencyInterval {
    MHz2400
}
