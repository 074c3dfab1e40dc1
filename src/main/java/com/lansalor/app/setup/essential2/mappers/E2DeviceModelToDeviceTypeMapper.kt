package com.lansalor.app.setup.essential2.mappers

import com.lansalor.app.setup.essential2.Essential2DeviceType

/**
 * Maps an Essential 2 model id to its device family. The A (access point) and B (base station)
 * variants of a model belong to the same family, so only the model part before that letter is
 * compared, ignoring case. The Parrot doorbells and the Finch cameras are named; every other id
 * maps to ROBIN, the Essential 2 camera family.
 */
class E2DeviceModelToDeviceTypeMapper {

    fun map(modelId: String?): Essential2DeviceType {
        val model = modelId?.take(MODEL_LENGTH)?.uppercase() ?: return Essential2DeviceType.ROBIN
        return when (model) {
            in PARROT_MODELS -> Essential2DeviceType.PARROT
            in FINCH_MODELS -> Essential2DeviceType.FINCH
            else -> Essential2DeviceType.ROBIN
        }
    }

    private companion object {
        const val MODEL_LENGTH = 7
        val PARROT_MODELS = setOf("AVD4001", "AVD3001")
        val FINCH_MODELS = setOf("VMC2060", "VMC3060")
    }
}
