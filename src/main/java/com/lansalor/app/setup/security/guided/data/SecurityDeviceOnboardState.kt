/*
 * Onboarding states for a security device; Unknown is SecurityDevice's default.
 */
package com.lansalor.app.setup.security.guided.data

enum class SecurityDeviceOnboardState {
    Unknown, Synced, Provisioned
}
