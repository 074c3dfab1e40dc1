/*
 * Lists the states that firmware update checks and runs report through callbacks.
 */
package com.lansalor.app.setup.camera.firmwareupdate

enum class UpdateStatus {
    IDLE,
    UP_TO_DATE,
    AVAILABLE,
    IN_PROGRESS,
    SUSPENDED,
    FAILED,
    DIFFERENT_COMPONENT
}
