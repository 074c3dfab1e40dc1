/*
 * Converts between the server's panic-state DTO and the domain PanicState in both directions. map
 * fills absent DTO fields with defaults: zero expiration, inactive emergencies, no pending
 * response and a manual trigger. It then turns case-insensitive strings into emergency and trigger
 * types. mapInverse writes those types back as lowercase strings. Any trigger string other than
 * "manual" is handed to the injected deviceTriggerTypeMapper in both directions, and an unknown
 * emergency string throws IllegalArgumentException, which fails the whole map call.
 */
package com.lansalor.routines.data.panic.remote.dto

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.panic.ActivatePanicSettings
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.AudibleEmergencyType
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.SilentEmergencyType

class PanicStateDtoMapper(
    private val deviceTriggerTypeMapper: BaseTwoWayMapper<String, TriggerType>
) : BaseTwoWayMapper<PanicStateDto, PanicState> {
    /**
     * A null silentEmergency and an explicit "none" both end up as Inactive, while a null
     * activatePanic stays null. For example, triggerId "MANUAL" is lowercased to "manual" and
     * gives PanicTrigger.Manual.
     */
    override fun map(entity: PanicStateDto): PanicState {
        return PanicState(
            expirationTime = entity.expiration ?: 0,
            silentEmergency = entity.silentEmergency
                ?.let { toSilentEmergency(it) }
                ?: SilentEmergency.Inactive,
            audibleEmergency = entity.audibleEmergency
                ?.let { toAudibleEmergency(it) }
                ?: AudibleEmergency.Inactive,
            emergencyResponsePending = entity.emergencyResponsePending ?: false,
            trigger = entity.triggerId?.let { toPanicTrigger(it) } ?: PanicTrigger.Manual,
            alertId = entity.alertId,
            activatePanicSettings = entity.activatePanic?.let {
                ActivatePanicSettings(
                    isLightEnabled = it.lights,
                    isSirensEnabled = it.sirens
                )
            },
        )
    }

    /**
     * The two emergencies are always written as strings, so Inactive is sent as "none" rather than
     * left out. A DTO whose silentEmergency was null therefore comes back with "none" after map
     * followed by mapInverse.
     */
    override fun mapInverse(entity: PanicState): PanicStateDto {
        return PanicStateDto(
            expiration = entity.expirationTime,
            silentEmergency = entity.silentEmergency.toApiString(),
            audibleEmergency = entity.audibleEmergency.toApiString(),
            emergencyResponsePending = entity.emergencyResponsePending,
            triggerId = entity.trigger.toApiString(),
            alertId = entity.alertId,
            activatePanic = entity.activatePanicSettings?.let {
                ActivatePanicSettingsDto(
                    lights = it.isLightEnabled,
                    sirens = it.isSirensEnabled,
                )
            }
        )
    }

    /**
     * Lowercasing makes the match case-insensitive, so "Police" and "POLICE" both give
     * Active(Police). Any other text throws.
     */
    private fun toSilentEmergency(value: String): SilentEmergency {
        return when (value.lowercase()) {
            "fire" -> SilentEmergency.Active(SilentEmergencyType.Fire)
            "medical" -> SilentEmergency.Active(SilentEmergencyType.Medical)
            "police" -> SilentEmergency.Active(SilentEmergencyType.Police)
            "duress" -> SilentEmergency.Active(SilentEmergencyType.Duress)
            "none" -> SilentEmergency.Inactive
            else -> throw IllegalArgumentException("Unexpected silent emergency - $value")
        }
    }

    /**
     * Matches the same way as toSilentEmergency, with only "panic", "siren" and "none" accepted
     * after lowercasing.
     */
    private fun toAudibleEmergency(value: String): AudibleEmergency {
        return when (value.lowercase()) {
            "panic" -> AudibleEmergency.Active(AudibleEmergencyType.Panic)
            "siren" -> AudibleEmergency.Active(AudibleEmergencyType.Siren)
            "none" -> AudibleEmergency.Inactive
            else -> throw IllegalArgumentException("Unexpected audible emergency - $value")
        }
    }

    /**
     * Only "manual" is checked here. Every other string goes to deviceTriggerTypeMapper with its
     * original casing, because the lowercased copy is used only for the comparison.
     */
    private fun toPanicTrigger(value: String): PanicTrigger {
        return when (value.lowercase()) {
            "manual" -> PanicTrigger.Manual
            else -> PanicTrigger.Device(deviceTriggerTypeMapper.map(value))
        }
    }

    /**
     * The output strings are the lowercase forms that toSilentEmergency accepts, so a value
     * written here reads back as the same type.
     */
    private fun SilentEmergency.toApiString(): String {
        return when (this) {
            is SilentEmergency.Active -> when (type) {
                SilentEmergencyType.Fire -> "fire"
                SilentEmergencyType.Medical -> "medical"
                SilentEmergencyType.Police -> "police"
                SilentEmergencyType.Duress -> "duress"
            }
            SilentEmergency.Inactive -> "none"
        }
    }

    private fun AudibleEmergency.toApiString(): String {
        return when (this) {
            is AudibleEmergency.Active -> when (type) {
                AudibleEmergencyType.Panic -> "panic"
                AudibleEmergencyType.Siren -> "siren"
            }
            AudibleEmergency.Inactive -> "none"
        }
    }

    /**
     * A device trigger's string is whatever deviceTriggerTypeMapper.mapInverse returns for its
     * triggerType.
     */
    private fun PanicTrigger.toApiString(): String {
        return when (this) {
            PanicTrigger.Manual -> "manual"
            is PanicTrigger.Device -> deviceTriggerTypeMapper.mapInverse(triggerType)
        }
    }
}
