/*
 * The location-independent variant: passes the constructor's flag to
 * LibrarySourceRepository.setSourceNotificationPopupHasBeenShown on each invoke.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository

@Deprecated("Deprecated with Locations")
class SetLibrarySourceNotificationPopupHasBeenShownInteractor(
    private val show: Boolean
) {
    operator fun invoke() {
        LibrarySourceRepository.setSourceNotificationPopupHasBeenShown(show)
    }
}
