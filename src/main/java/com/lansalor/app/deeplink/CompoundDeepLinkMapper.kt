/*
 * Tries its mappers in the order given and returns the first non-null action, so earlier mappers
 * take priority.
 */
package com.lansalor.app.deeplink

import android.content.Context
import android.net.Uri

class CompoundDeepLinkMapper(private vararg val mappers: DeepLinkToActionMapper) : DeepLinkToActionMapper {

    override fun mapToDeepLinkAction(context: Context, uri: Uri): DeepLinkAction? {
        // The sequence is lazy, so mappers after the first match are never called; no match, or no
        // mappers at all, gives null.
        return mappers.asSequence().mapNotNull { it.mapToDeepLinkAction(context, uri) }.firstOrNull()
    }
}
