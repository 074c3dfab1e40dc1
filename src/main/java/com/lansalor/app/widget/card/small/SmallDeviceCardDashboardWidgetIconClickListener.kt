package com.lansalor.app.widget.card.small

import com.lansalor.devices.security.siren.SecuritySirenInfo

/**
 * Handles an icon tap for a SecuritySirenInfo device; calling refreshWidgetCallback redraws the
 * tapped card.
 */
fun interface SmallDeviceCardDashboardWidgetIconClickListener {
    fun onSmallDeviceCardWidgetIconClicked(
        securitySirenInfo: SecuritySirenInfo,
        refreshWidgetCallback: () -> Unit
    )
}
