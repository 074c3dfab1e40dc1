package com.lansalor.location.countrycode.domain.model

/**
 * This data class represents a state.
 *
 * @property code The code of the state.
 * @property name The name of the state.
 */
data class State(
    val code: Code,
    val name: String,
) {
    /**
     * Private constructor: a Code can only be created inside Code itself.
     */
    @JvmInline
    value class Code(val code: String)
}
