/*
 * Three outcomes of a firmware update check: current, update available, or failure.
 */
package com.lansalor.app.setup.camera.update

enum class UpdateStatus {
    UP_TO_DATE,
    AVAILABLE,
    FAILED
}
