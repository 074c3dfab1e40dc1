package com.lansalor.migration.domain.education

/**
 * An enum which represents types of innovations which user may be interested after Arlo Pro 3 migration.
 * Each enum item represents one page (screen) in the view. Education migration - "Cool New Things".
 * Order is important. Each value here defines the order in which introduced item shall appear for user
 */
enum class MigrationInnovationType {
    /**
     * values() lists constants in declaration order, so moving an entry moves its page.
     */
    INTRO,
    DASHBOARD,
    FEED,
    EMERGENCY,
    ROUTINES,
    HOW_SYSTEM_UPGRADE
}
