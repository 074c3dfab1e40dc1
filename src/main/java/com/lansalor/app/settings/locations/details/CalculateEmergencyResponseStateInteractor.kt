/*
 * Maps the global emergency response feature presence and three cached-location checks to the
 * settings state. All three checks are read first, then a nested when picks the state, either
 * returning at once or falling through to the final return.
 */
package com.lansalor.app.settings.locations.details

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.settings.emergencyresponse.SettingsEmergencyResponseState
import com.lansalor.app.utils.feature.access.GlobalFeaturePresence
import com.lansalor.emergencyaccess.domain.location.HasOwnedLocationsFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.HasOwnedNotFinishedLocationsFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.HasSharedNotFinishedLocationsFromCacheInteractor

/**
 * Calculates the [SettingsEmergencyResponseState] from the emergency response feature presence
 * and the cached emergency locations the following way:
 *
 *  feature presence   cached locations                          return
 *  ABSENT             ---                                       HIDDEN
 *  OWNED              no owned locations                        SET_UP_OWNED
 *  OWNED              owned location with unfinished setup      CONTINUE_SET_UP_OWNED
 *  OWNED              owned locations, all set up               REGULAR
 *  SHARED             shared location with unfinished setup     SET_UP_SHARED
 *  SHARED             otherwise                                 REGULAR
 *  other              ---                                       HIDDEN
 */
class CalculateEmergencyResponseStateInteractor(
    private val emergencyResponseFeatureState: GlobalFeaturePresence
) {
    /**
     * All three flags are computed before any branch, even for ABSENT, where none of them is used;
     * each check builds its own interactor with a repository from
     * provideEmergencyLocationsRepository().
     */
    operator fun invoke(): SettingsEmergencyResponseState {
        val hasOwnedLocations = HasOwnedLocationsFromCacheInteractor(
            provideEmergencyLocationsRepository()
        ).invoke()

        val hasOwnedNotFinishedLocations = HasOwnedNotFinishedLocationsFromCacheInteractor(
            provideEmergencyLocationsRepository()
        ).invoke()

        val hasSharedNotFinishedLocations = HasSharedNotFinishedLocationsFromCacheInteractor(
            provideEmergencyLocationsRepository()
        ).invoke()

        val emergencyResponseState = when {
            emergencyResponseFeatureState == GlobalFeaturePresence.ABSENT -> {
                SettingsEmergencyResponseState.HIDDEN
            }

            emergencyResponseFeatureState == GlobalFeaturePresence.OWNED -> {
                when {
                    // The unfinished check matters only when owned locations exist: with
                    // hasOwnedLocations false the result is SET_UP_OWNED whatever the other flag
                    // says, and with true and false it is REGULAR.
                    hasOwnedLocations -> {
                        when {
                            hasOwnedNotFinishedLocations -> {
                                return SettingsEmergencyResponseState.CONTINUE_SET_UP_OWNED
                            }

                            else -> return SettingsEmergencyResponseState.REGULAR
                        }
                    }

                    else -> return SettingsEmergencyResponseState.SET_UP_OWNED
                }
            }

            // SHARED looks only at the shared unfinished flag and ignores owned locations, so a
            // shared user with no unfinished setup gets REGULAR.
            emergencyResponseFeatureState == GlobalFeaturePresence.SHARED -> {
                when {
                    // Only this branch and the ABSENT one yield a value for
                    // emergencyResponseState; every other case returns from inside the when.
                    hasSharedNotFinishedLocations -> SettingsEmergencyResponseState.SET_UP_SHARED
                    else -> return SettingsEmergencyResponseState.REGULAR
                }
            }

            else -> return SettingsEmergencyResponseState.HIDDEN
        }

        return emergencyResponseState
    }
}
