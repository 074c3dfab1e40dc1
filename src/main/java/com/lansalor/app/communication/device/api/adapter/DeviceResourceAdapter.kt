/*
 * Parses a device resource string. Text without a slash maps to one DeviceResource, matched
 * without regard to case; text with slashes becomes a Composed resource whose first segment is
 * resolved and whose remaining segments are passed through.
 */
package com.lansalor.app.communication.device.api.adapter

import com.lansalor.app.communication.device.api.DeviceResource
import com.lansalor.base.function.Adapter
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive
import kotlin.reflect.KClass

internal class DeviceResourceAdapter : Adapter<String, DeviceResource> {

    override fun convert(input: String): DeviceResource = if (input.contains('/')) {
        val parts = input.split('/')

        // For "a/b/c", "a" is resolved and "b" and "c" are passed raw. split keeps empty segments,
        // so "a/" passes one empty string.
        DeviceResource.Composed(convertResource(parts[0]), *parts.drop(1).toTypedArray())
    } else {
        convertResource(input)
    }

    private fun convertResource(resource: String): DeviceResource {
        return resourcesMap[resource.toLowerCaseLocaleInsensitive()] ?: DeviceResource.Unknown(resource)
    }

    private companion object {
        // Object resources keyed by their lowercase value
        val resourcesMap = DeviceResource::class
            .sealedSubclasses
            .mapNotNull(KClass<out DeviceResource>::objectInstance)
            .associateBy { it.value.toLowerCaseLocaleInsensitive() }
    }
}
