/*
 * Subscribes a callback to image updates the repository reports for smart faces on SSE events;
 * invoking registers this instance's listener, and the returned Cancellable removes it again.
 */
package com.lansalor.app.settings.faces.domain

import com.lansalor.app.settings.faces.data.FacesRepository
import com.lansalor.app.settings.faces.listeners.OnSmartFacesImagesUpdateOnSseEventListener
import com.lansalor.app.settings.faces.models.ImageUpdateModel
import com.lansalor.base.async.Cancellable

class GetSmartFacesImagesUpdateOnSseEventInteractor(private val callback: (ImageUpdateModel) -> Unit) {

    private val listener = object : OnSmartFacesImagesUpdateOnSseEventListener {
        override fun onSmartFacesImagesUpdateOnSseEvent(imageUpdateModel: ImageUpdateModel) {
            callback.invoke(imageUpdateModel)
        }
    }

    /**
     * The listener is created once per instance, so every invoke registers and every cancel
     * removes the very same object.
     */
    private val cancelable = object : Cancellable {
        override fun cancel() {
            FacesRepository.getInstance().removeOnSmartFacesImagesUpdateOnSseEventListener(listener)
        }
    }


    operator fun invoke(): Cancellable {
        FacesRepository.getInstance().addOnSmartFaceImagesUpdateOnSseEventListener(listener)
        return cancelable
    }
}
