/*
 * Names which root check fired; each name is added to the rooted analytics event.
 */
package com.lansalor.app.security.devicevaliditycheck

enum class RootCheckType {
    CRASHLYTICS,
    ROOTBEER,
    ROOTBEERBUSYBOX
}
