/*
 * Wraps a list of plan metadata entries in one value.
 */
package com.lansalor.app.offers.model

data class PlansMetadata(val metadata: List<PlanMetadata>)
