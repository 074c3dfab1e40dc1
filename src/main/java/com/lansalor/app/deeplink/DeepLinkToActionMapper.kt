package com.lansalor.app.deeplink

import android.content.Context
import android.net.Uri

interface DeepLinkToActionMapper {
    /**
     * returns null if it does no matter to this mapper
     */
    fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction?
}
