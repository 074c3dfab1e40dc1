/*
 * Parses a resource string into a DeviceResource. Text containing '/' becomes a Composed whose
 * first segment is looked up and whose remaining segments become sub-parts, so "Cameras/5/state"
 * yields Composed(Cameras, "5", "state") with the value "cameras/5/state".
 */
package com.lansalor.devices.communication.device.api.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive

internal class DeviceResourceAdapter : Adapter<String, DeviceResource> {

    override fun convert(input: String): DeviceResource {
        return if (input.contains('/')) {
            val parts = input.split('/')
            DeviceResource.Composed(convertResource(parts[0]),
                    *parts.drop(1).toTypedArray())
        } else {
            convertResource(input)
        }
    }

    /**
     * The lookup ignores case, but an unmatched name is kept in Unknown with its original casing.
     */
    private fun convertResource(resource: String): DeviceResource {
        return resourcesMap[resource.toLowerCaseLocaleInsensitive()]
                ?: DeviceResource.Unknown(resource)
    }

    private companion object {
        /**
         * Unknown and Composed have no object instance and drop out here, so the keys are only the
         * lower-cased values of the fixed singletons.
         */
        val resourcesMap: Map<String, DeviceResource> =
                DeviceResource::class.sealedSubclasses
                        .map { ref -> ref.objectInstance }
                        .filterNotNull()
                        .associateBy { it.value.toLowerCaseLocaleInsensitive() }
    }

}
