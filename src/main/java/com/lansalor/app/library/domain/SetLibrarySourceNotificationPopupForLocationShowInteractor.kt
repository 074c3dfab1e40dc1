/*
 * Passes the constructor's show flag to
 * LibrarySourceForLocationRepository.setSourceNotificationPopupShow on each invoke and returns
 * nothing.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceForLocationRepository

class SetLibrarySourceNotificationPopupForLocationShowInteractor(
    private val show: Boolean
) {
    operator fun invoke() {
        LibrarySourceForLocationRepository.setSourceNotificationPopupShow(show)
    }
}
