/*
 * Wraps a non-blank key that names a country's state list. The constructor throws on blank input,
 * while createOrNull returns null instead.
 */
package com.lansalor.app.settings.locations.edit.domain.data.model

@JvmInline
value class CountryStatesName(val statesName: String) {
    init {
        check(statesName.isNotBlank()) { "States name mustn't be empty" }
    }

    companion object {
        fun createOrNull(statesName: String) = statesName.takeIf { it.isNotBlank() }
            ?.let { CountryStatesName(it) }
    }
}
