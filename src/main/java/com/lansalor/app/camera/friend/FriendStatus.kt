package com.lansalor.app.camera.friend

/**
 * Where a friend's invitation stands; the names match the backend's "status" strings.
 */
enum class FriendStatus {
    ACCEPTED,
    PENDING,
    EXPIRED
}
