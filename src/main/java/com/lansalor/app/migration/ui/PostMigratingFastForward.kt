package com.lansalor.app.migration.ui

/**
 * The setup flow opened on top of the main screen once the migration has finished.
 */
enum class PostMigratingFastForward {
    MAPLE_ONBOARDING,
    PRO5_ONBOARDING
}
