/*
 * Returns getSourceNotificationPopupShow from the injected repository unchanged; the interactor
 * keeps no state of its own.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository

class IsRatlsSourceSelectionExplanationHasBeenShownInteractor(private val librarySourceForLocationsRepository: LibrarySourceForLocationRepository) {
    operator fun invoke():Boolean{
        return librarySourceForLocationsRepository.getSourceNotificationPopupShow()
    }
}
