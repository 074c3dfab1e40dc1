/*
 * Bundles a non-null list of plans with partner data and a dealer, both of which are nullable.
 */
package com.lansalor.app.serviceplan.model

data class Plans(
    val planDetails: List<Plan>,
    val partnerData: PartnerData?,
    val dealer: Dealer?
)
