/*
 * Marker style for MessageAlert description lines; MessageAlert defaults to NONE.
 */
package com.lansalor.app.settings.securitypin.utils

enum class BulletType {
    DOT,
    NUMBER,
    NONE
}
