package com.lansalor.app.widget.card.notification

/**
 * Device card notification actions.
 */
enum class DeviceCardNotificationAction {
    /**
     * Offline device notification card actions.
     */
    OFFLINE,

    /**
     * Incomplete onboarding card actions: `Finish Later` and `Continue`.
     */
    FINISH_ONBOARDING_LATER,
    /**
     * Each pair shares one card; the listener tells the buttons apart only by this value.
     */
    FINISH_ONBOARDING_CONTINUE,

    /**
     * Incomplete sensor profile card actions: `Finish Later` and `Continue`.
     */
    FINISH_PROFILE_LATER,
    FINISH_PROFILE_CONTINUE
}
