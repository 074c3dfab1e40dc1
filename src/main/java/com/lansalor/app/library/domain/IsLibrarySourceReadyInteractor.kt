/*
 * Checks whether the location-aware repository has a ready RatlsSource whose base station uniqueId
 * equals uniqueId; sources of any other type never match.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.library.data.compose.RatlsSource

class IsLibrarySourceReadyInteractor(val uniqueId:String) {
    suspend operator fun invoke(): Boolean {
        return LibrarySourceForLocationRepository.getAvaibleSources()
            .any { it is RatlsSource && it.isReady() && it.baseStation.uniqueId == uniqueId }
    }
}
