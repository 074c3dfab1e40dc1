/*
 * Passes the constructor's flag to
 * LibrarySourceForLocationRepository.setSourceNotificationPopupHasBeenShown, so every invoke
 * writes that same value again.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository

class SetLibrarySourceNotificationPopupForLocationHasBeenShownInteractor(
    private val show: Boolean
) {
    operator fun invoke() {
        LibrarySourceForLocationRepository.setSourceNotificationPopupHasBeenShown(show)
    }
}
