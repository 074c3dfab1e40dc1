package com.lansalor.app.settings.device.devicenotifications.ranking

// Critical cases where there's a loss of service or possible problems
// Warning cases that are informational or some actions are recommended from user side
// Minor cases that are temporary and will resolve on its own or minor inconvenience with no loss of function
enum class NotificationScenarioRanks {
    /**
     * Order fixes ordinals CRITICAL=0, WARNING=1, MINOR=2; reordering changes enum comparisons.
     */
    CRITICAL,
    WARNING,
    MINOR
}
