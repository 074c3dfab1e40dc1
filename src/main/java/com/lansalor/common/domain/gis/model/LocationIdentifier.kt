/*
 * Wraps a location's string id in its own inline type.
 */
package com.lansalor.common.domain.gis.model

@JvmInline
value class LocationIdentifier(val id: String)
