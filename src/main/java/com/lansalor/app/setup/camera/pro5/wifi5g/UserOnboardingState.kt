package com.lansalor.app.setup.camera.pro5.wifi5g

/**
 * What the user has at home for a camera that can use 5GHz Wi-Fi or the security hub's RF link;
 * it is passed in as "com.lansalor.app.USER_ONBOARD_STATE" and picks the first page of
 * Wifi5GhzSetupFlow.
 */
enum class UserOnboardingState {
    HAS_SECURITY_HUB_CONNECTED_2GHZ,
    DONT_HAVE_SECURITY_HUB_CONNECTED_2GHZ,
    SET_UP_5GHZ,
    DONT_HAVE_SECURITY_WO_5GHZ,
    INSTALL_SECURITY_HUB_LATER_CONNECTED_DUAL_BAND,
    HAS_SECURITY_HUB_WO_5GHZ,
    HAS_SECURITY_HUB_CONNECTED_5GHZ,
    HAS_SECURITY_HUB_CONNECTED_DUAL_BAND,
    SET_UP_ARLO_RF
}
