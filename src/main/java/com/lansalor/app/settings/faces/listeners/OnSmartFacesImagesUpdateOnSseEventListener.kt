/*
 * Single-method callback that hands an image update model to whoever handles face image changes.
 */
package com.lansalor.app.settings.faces.listeners

import com.lansalor.app.settings.faces.models.ImageUpdateModel

fun interface OnSmartFacesImagesUpdateOnSseEventListener {
    fun onSmartFacesImagesUpdateOnSseEvent(imageUpdateModel: ImageUpdateModel)
}
