/*
 * Reports whether the library source notification popup has already been shown, read from
 * LibrarySourceRepository.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.library.data.LibrarySourceRepository
import com.lansalor.base.clean.domain.Interactor

class GetLibrarySourceNotificationPopupHasBeenShownInteractor : Interactor<Boolean> {
    override fun execute(): Boolean = LibrarySourceRepository.getSourceNotificationPopupHasBeenShown()
}
