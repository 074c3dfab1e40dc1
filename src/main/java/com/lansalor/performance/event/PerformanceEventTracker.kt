/*
 * Holds an event and its string attributes. Subclasses react through two hooks: one called after
 * setAttributes replaces the map, the other after addAttributes merges into it.
 */
package com.lansalor.performance.event

abstract class PerformanceEventTracker(val performanceEvent: PerformanceEvent) {

    protected val attributes = mutableMapOf<String, String>()

    fun setAttributes(attributes: Map<String, String>) {
        this.attributes.clear()
        this.attributes.putAll(attributes)
        onAttributesSet()
    }

    fun addAttributes(attributes: Map<String, String>) {
        // Keys that already exist get overwritten.
        this.attributes.putAll(attributes)
        onAttributesAdded()
    }

    protected abstract fun onAttributesSet()

    protected abstract fun onAttributesAdded()

}
