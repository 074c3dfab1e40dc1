/*
 * Handles a coach mark being closed: processCoachMarkClose tells CoachMarkManager first, then
 * writes the preference flag kept for that type, and then calls the optional listener. Each
 * handler is built for one type by one of three constructors and keeps that type and listener
 * until close. Types without a preference branch are only logged, but the manager and the listener
 * are still told about them.
 */
package com.lansalor.app.widget.coachmarks

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.devices.widget.coachmarks.CoachMarkType.*
import com.lansalor.logger.ArloLog

class CoachMarkCloseHandler {
    /**
     * Set only by the two constructors that take a type; after the no-argument constructor it
     * stays unset, and processCoachMarkClose would throw UninitializedPropertyAccessException on
     * its first read.
     */
    private lateinit var coachMarkType: CoachMarkType
    interface CoachMarkClosedListener {
        fun onCoachMarkClosed(coachMarkType: CoachMarkType)
    }

    /**
     * Only the three-argument constructor sets this, so handlers built any other way never call
     * back.
     */
    private var coachMarkClosedListener: CoachMarkClosedListener? = null

    constructor()

    constructor(coachMarkType: CoachMarkType) {
        this.coachMarkType = coachMarkType
    }

    constructor(
        coachMarkType: CoachMarkType,
        coachMarkClosedListener: CoachMarkClosedListener?
    ) {
        this.coachMarkType = coachMarkType
        this.coachMarkClosedListener = coachMarkClosedListener
    }

    /**
     * Notifies the manager, records the closed coach mark in the preferences and informs the listener
     */
    fun processCoachMarkClose() {
        // The manager hears first, before any preference changes; the listener is called last, so
        // it runs after the flag has been stored.
        CoachMarkManager.onCoachMarkClosed(coachMarkType)

        when (coachMarkType) {
            EXPLAIN_LIBRARY_VIDEO_DOORBELL -> {
                // Flags differ in polarity: the should-show and can-show flags are cleared to
                // false, while the has-been-shown flags are set to true.
                PreferencesManagerProvider.getPreferencesManager().shouldShowAvdLibraryCoachMark = false
            }
            EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL -> {
                PreferencesManagerProvider.getPreferencesManager().shouldShowAvdLiveStreamCoachMark = false
            }
            EXPLAIN_CVR_TIMELINE -> {
                PreferencesManagerProvider.getPreferencesManager().hasCVRTimelineCoachMarkBeenShown = true
            }

            // Either floodlight mode sets both mode flags, so closing the battery-mode mark also
            // marks the powered-mode one as shown, and the other way round.
            EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE, EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE -> {
                PreferencesManagerProvider.getPreferencesManager().hasFloodlightBrightnessBatteryModeCoachMarkBeenShown = true
                PreferencesManagerProvider.getPreferencesManager().hasFloodlightBrightnessPoweredModeCoachMarkBeenShown = true
            }
            EXPLAIN_GOV2_CONNECT_TO_WIFI -> {
                PreferencesManagerProvider.getPreferencesManager().hasGoV2ConnectionCoachMarkBeenShown = true
            }
            EXPLAIN_GOV2_CONNECT_TO_LTE -> {
                PreferencesManagerProvider.getPreferencesManager().hasGoV2ShowLteConnectedCoachMarkBeenShown = true
            }
            EXPLAIN_GOV2_SETUP_LTE -> {
                PreferencesManagerProvider.getPreferencesManager().hasGoV2SetupLteCoachMarkBeenShown = true
            }
            EXPLAIN_BACKUP_BOX_SETUP_LTE -> {
                PreferencesManagerProvider.getPreferencesManager().canShowBackupBoxSetupLteCoachMark = false
            }
            else -> {
                // Reached by types with no stored flag, such as EXPLAIN_FIND_SETTINGS; no
                // preference is written, but the manager call above and the listener call below
                // still run.
                ArloLog.d(TAG, "processCoachMarkClose no support for coachmark type: ${coachMarkType.name}")
            }
        }

        coachMarkClosedListener?.onCoachMarkClosed(coachMarkType)
    }
}
