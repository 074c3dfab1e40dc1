/*
 * Sends the constructor's show flag to LibrarySourceRepository.setSourceNotificationPopupShow on
 * each invoke; this is the non-location variant.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository

@Deprecated("Deprecated with Locations")
class SetLibrarySourceNotificationPopupShowInteractor(
    private val show: Boolean
) {
    operator fun invoke() {
        LibrarySourceRepository.setSourceNotificationPopupShow(show)
    }
}
