/*
 * Single-method callback that receives a label update model for face cache changes.
 */
package com.lansalor.app.settings.faces.listeners

import com.lansalor.app.settings.faces.models.LabelUpdateModel

fun interface OnSmartFacesCacheUpdateOnSseEventListener {
    fun onSmartFacesCacheUpdateOnSseEvent(labelUpdateModel: LabelUpdateModel)
}
