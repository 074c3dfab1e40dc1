/*
 * Extension helpers that resolve a theme attribute on a Context into a resource id or a raw data
 * value.
 */
@file:JvmName("AttrUtil")

package com.lansalor.commonaccount.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.lansalor.logger.ArloLog

/**
 * @deprecated Use the same method from 'ui-utils' module
 */
@Deprecated(message = "Use the same method from 'ui-utils' module")
fun Context.getResourceFromAttr(attributeId: Int): Int {
    val value = TypedValue()
    // resolveRefs is true, so references are followed to the final resource.
    if (!this.theme.resolveAttribute(attributeId, value, true)) {
        val resourceName = try {
            this.resources.getResourceName(attributeId)
        } catch (ex: Resources.NotFoundException) {
            // When no name is registered for the id, the numeric id is used as the name.
            attributeId.toString()
        }
        // This exception is only passed to the log so the entry carries a stack trace. Execution
        // continues.
        val ex = IllegalStateException("Failed to resolve attribute $attributeId($resourceName)")
        ArloLog.e("ArloUtil", "getResourceFromAttr: failed to resolve attribute - $resourceName", ex)
    }
    // On failure the TypedValue was never filled, so its default resourceId is returned.
    return value.resourceId
}

/**
 * @deprecated Use the same method from 'ui-utils' module
 */
@Deprecated(message = "Use the same method from 'ui-utils' module")
fun Context.getColorFromAttr(attributeId: Int): Int {
    val value = TypedValue()
    this.theme.resolveAttribute(attributeId, value, true)
    // For a color attribute, data holds the resolved color value.
    return value.data
}
