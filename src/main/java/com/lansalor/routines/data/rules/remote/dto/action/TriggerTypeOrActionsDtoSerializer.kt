/*
 * Converts the actions field between JSON and TriggerTypeOrActionsDto for Gson, in both
 * directions. On reading, a JSON string becomes a TriggerTypeActionsValue through a
 * case-insensitive name table. A JSON object is handed back to the context as ActionsDto and
 * wrapped in ActualActionsDto, and null stays null. Writing reverses this: trigger types go out as
 * fixed camel-case strings and actions are serialized by the context. The two mapTriggerType
 * overloads must list the same names, or a value that was written would fail to read back.
 */
package com.lansalor.routines.data.rules.remote.dto.action

import com.lansalor.routines.data.common.remote.action.ActionsDto
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class TriggerTypeOrActionsDtoSerializer : JsonSerializer<TriggerTypeOrActionsDto>,
    JsonDeserializer<TriggerTypeOrActionsDto> {
    override fun serialize(
        src: TriggerTypeOrActionsDto?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = when (src) {
        is ActualActionsDto -> requireNotNull(context).serialize(src.actions)
        is TriggerTypeActionsValue -> JsonPrimitive(mapTriggerType(src.value))
        // The when covers both sealed subtypes plus null, so adding a subtype stops this from
        // compiling until a branch is added.
        null -> JsonNull.INSTANCE
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TriggerTypeOrActionsDto? = when {
        // True both when json is Kotlin null and when it is JSON null; the != false test folds the
        // two cases into one.
        json?.isJsonNull != false -> {
            null
        }
        json.isJsonPrimitive -> {
            // A numeric or boolean primitive also reads as a string here, then fails the name
            // lookup and throws.
            val triggerType = json.asString
            TriggerTypeActionsValue(mapTriggerType(triggerType))
        }
        json.isJsonObject -> {
            // requireNotNull throws IllegalArgumentException if Gson passes no context.
            val actions: ActionsDto = requireNotNull(context).deserialize(json, ActionsDto::class.java)
            ActualActionsDto(actions)
        }
        else -> {
            // JSON arrays reach this branch and abort deserialization.
            throw IllegalArgumentException("Unexpected type for automation actions - $json")
        }
    }

    private fun mapTriggerType(triggerType: TriggerType): String {
        return when (triggerType) {
            TriggerType.Motion -> "motionStart"
            TriggerType.Audio -> "audioStart"
            TriggerType.AccessOpen -> "accessOpen"
            TriggerType.AccessClose -> "accessClose"
            TriggerType.CoAlarm -> "coAlarmOn"
            TriggerType.SmokeAlarm -> "smokeAlarmOn"
            TriggerType.TemperatureHigh -> "temperatureHigh"
            TriggerType.TemperatureNormal -> "temperatureNormal"
            TriggerType.TemperatureLow -> "temperatureLow"
            TriggerType.LightDark -> "lightDark"
            TriggerType.LightBright -> "lightBright"
            TriggerType.Tamper -> "tamperStart"
            TriggerType.WaterPresence -> "waterPresenceOn"
            TriggerType.Sunset -> "sunset"
            TriggerType.Sunrise -> "sunrise"
        }
    }

    private fun mapTriggerType(triggerType: String): TriggerType {
        // Lowercasing makes reading case-insensitive, so "MotionStart" and "motionstart" both give
        // Motion, while writing always emits "motionStart".
        return when (triggerType.lowercase()) {
            "motionstart" -> TriggerType.Motion
            "audiostart" -> TriggerType.Audio
            "accessopen" -> TriggerType.AccessOpen
            "accessclose" -> TriggerType.AccessClose
            "coalarmon" -> TriggerType.CoAlarm
            "smokealarmon" -> TriggerType.SmokeAlarm
            "temperaturehigh" -> TriggerType.TemperatureHigh
            "temperaturenormal" -> TriggerType.TemperatureNormal
            "temperaturelow" -> TriggerType.TemperatureLow
            "lightdark" -> TriggerType.LightDark
            "lightbright" -> TriggerType.LightBright
            "tamperstart" -> TriggerType.Tamper
            "waterpresenceon" -> TriggerType.WaterPresence
            "sunset" -> TriggerType.Sunset
            "sunrise" -> TriggerType.Sunrise
            else -> {
                throw IllegalArgumentException("Unexpected type - $triggerType")
            }
        }
    }
}
