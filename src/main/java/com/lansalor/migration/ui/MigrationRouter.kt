package com.lansalor.migration.ui

/**
 * Implementations choose the target screen; the call passes nothing about the result.
 */
interface MigrationRouter {

    /**
     * Navigates to the screen shown after migration.
     */
    fun navigateToPostMigrationScreen()
}
