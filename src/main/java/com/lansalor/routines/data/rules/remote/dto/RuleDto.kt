/*
 * Carries a rule's optional name and its string-keyed map of rule objects.
 */
package com.lansalor.routines.data.rules.remote.dto

data class RuleDto(
    val name: String?,
    val rule: Map<String, RuleObjectDto>,
)
