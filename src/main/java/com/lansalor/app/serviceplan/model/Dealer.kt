/*
 * Holds dealer details; the id is mutable, while name, phone and uri are fixed.
 */
package com.lansalor.app.serviceplan.model

data class Dealer(
    var id: String,
    val name: String,
    val phone: String,
    val uri: String
)
