package com.lansalor.app.communication

/**
 * Where a backend request starts from: sent as the "ctx" tracking parameter of each request that
 * carries a transaction id.
 */
enum class HttpEventContext(val value: String) {
    FOREGROUND("foreground"),
    BACKGROUND_GEO("background_geo"),
    BACKGROUND_NOTIFICATION("background_notification")
}
