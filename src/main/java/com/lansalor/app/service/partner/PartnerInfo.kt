/*
 * Holds a partner's id, name, phone and URI as required strings.
 */
package com.lansalor.app.service.partner

data class PartnerInfo(
    val id: String,
    val name: String,
    val phone: String,
    val uri: String
)
