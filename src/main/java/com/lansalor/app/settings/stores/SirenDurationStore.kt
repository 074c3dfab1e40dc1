/*
 * Keeps an in-memory map from trigger device ID to siren device ID to playback duration, filled
 * from automation rules and read back by ID pair. The rule-based setter walks the rule's external
 * actions and hands each siren-mode entry to the ID-based setter. That setter creates the inner
 * map for a trigger the first time a duration is set for it. Entries are overwritten but never
 * removed, and the singleton shares this state with every caller.
 */
package com.lansalor.app.settings.stores

import com.lansalor.devices.automation.ArloAction
import com.lansalor.devices.automation.ArloProperty
import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.modes.BaseRule

/**
 * Store 'siren duration'.
 */
object SirenDurationStore {
    /**
     * Outer map keyed by trigger device ID, in insertion order.
     */
    private val devicesSirensDurations: MutableMap<String, SirensDurations> = LinkedHashMap()

    @JvmStatic
    fun setSirenDuration(currentRule: ArloRule) {
        // The method returns with nothing stored when the rule has no external action or that
        // action has no external action map.
        val externalActions = currentRule.getAction(ArloAction.ActionType.external)?.externalActions ?: return
        val triggerDeviceID = currentRule.triggerDeviceId
        for (actionDeviceID in externalActions.keys) {
            // Only targets in SIREN chime play-track mode are stored. Targets in other modes under
            // the same trigger are skipped.
            if (currentRule.getChimePlayTrackMode(actionDeviceID) === BaseRule.ChimePlayTrackMode.SIREN) {
                val durationInt = externalActions[actionDeviceID]?.get(ArloAction.ActionType.playTrack)?.getProperty(ArloProperty.Property.playbackDuration)?.integer
                // If the trigger ID, the key, the playTrack action or its playbackDuration is
                // missing, no new value is stored and any earlier value for that pair stays.
                if (triggerDeviceID != null && actionDeviceID != null && durationInt != null) {
                    setSirenDuration(triggerDeviceID, actionDeviceID, durationInt)
                }
            }
        }
    }

    @JvmStatic
    fun setSirenDuration(triggerDeviceID: String, actionDeviceId: String, duration: Int) {
        // The inner map is created on first use, so a trigger gets an entry only once a duration
        // is stored for it.
        var sirensDurations = devicesSirensDurations[triggerDeviceID]
        if (sirensDurations == null) {
            sirensDurations = SirensDurations()
            devicesSirensDurations[triggerDeviceID] = sirensDurations
        }
        sirensDurations.setSirenDuration(actionDeviceId, duration)
    }

    @JvmStatic
    fun getSirenDuration(triggerDeviceID: String, actionDeviceId: String): Int? {
        // Returns null when either the trigger or the target has no stored duration.
        val sirensDurations = devicesSirensDurations[triggerDeviceID]
        return sirensDurations?.getSirenDuration(actionDeviceId)
    }

    private class SirensDurations {
        // Map of {sirenDeviceId, duration}
        private val sirensDurations: MutableMap<String, Int> = LinkedHashMap()
        fun setSirenDuration(actionDeviceId: String, duration: Int) {
            sirensDurations[actionDeviceId] = duration
        }

        fun getSirenDuration(actionDeviceId: String): Int? {
            return sirensDurations[actionDeviceId]
        }
    }
}
