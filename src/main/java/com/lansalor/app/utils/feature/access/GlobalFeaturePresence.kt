/*
 * Says whether a global feature is owned, shared or absent.
 */
package com.lansalor.app.utils.feature.access

enum class GlobalFeaturePresence {
    OWNED,
    SHARED,
    ABSENT
}
