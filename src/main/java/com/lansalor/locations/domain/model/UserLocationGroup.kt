/*
 * Names a group with its id, its order, and a mutable map of device order numbers.
 */
package com.lansalor.locations.domain.model

data class UserLocationGroup(
    val groupName: String,
    val groupId: String,
    val groupOrder: Int,
    val deviceOrder: MutableMap<String, Int>
)
