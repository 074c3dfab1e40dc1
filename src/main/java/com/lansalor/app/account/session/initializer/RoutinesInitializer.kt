/*
 * Refreshes routines documents during initialization, but only when locations are enabled;
 * otherwise initialize returns without doing anything. The repository is taken from the provider
 * at each call rather than at construction.
 */
package com.lansalor.app.account.session.initializer

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.utils.initializer.SuspendInitializer
import com.lansalor.routines.domain.documents.RefreshRoutinesDocumentsInteractor
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository

class RoutinesInitializer(
    private val routinesDocumentsRepositoryProvider: () -> RoutinesDocumentsRepository
) : SuspendInitializer() {

    override suspend fun initialize() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            RefreshRoutinesDocumentsInteractor(routinesDocumentsRepositoryProvider()).invoke()
        }
    }

}
