/*
 * Has four states: idle, in progress, completed, and out of memory.
 */
package com.lansalor.app.logger.file

enum class OpenResourceStatus {
    IDLE,
    IN_PROGRESS,
    COMPLETED,
    OUT_OF_MEMORY
}
