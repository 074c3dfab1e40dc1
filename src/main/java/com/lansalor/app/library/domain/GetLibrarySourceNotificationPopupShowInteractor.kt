/*
 * Returns the source-notification-popup show state held by the deprecated, location-unaware source
 * repository.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository

@Deprecated("Deprecated with Locations")
internal class GetLibrarySourceNotificationPopupShowInteractor {

    operator fun invoke() = LibrarySourceRepository.getSourceNotificationPopupShow()
}
