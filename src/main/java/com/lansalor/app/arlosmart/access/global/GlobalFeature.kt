package com.lansalor.app.arlosmart.access.global

/**
 * A feature bought for the whole account; [key] is its name in the server's feature lists, which
 * GlobalFeaturesAdapter matches case-insensitively.
 */
enum class GlobalFeature(val key: String) {
    E911("e911"),
    CallFriend("callFriend"),
    EmergencyResponse("directDispatch")
}
