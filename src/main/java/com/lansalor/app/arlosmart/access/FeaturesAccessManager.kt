/*
 * Contract for asking whether a feature is allowed, with a fallback value.
 */
package com.lansalor.app.arlosmart.access

interface FeaturesAccessManager<T : Enum<*>> {

    fun isAllowed(feature: T, defaultValue: Boolean): Boolean
}
