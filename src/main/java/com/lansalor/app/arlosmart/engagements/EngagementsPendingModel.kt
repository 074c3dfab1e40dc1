/*
 * Holds, for each engagement, whether it is pending, in a mutable map. Parsers build instances
 * from parsed maps, and interactors query them through get.
 */
package com.lansalor.app.arlosmart.engagements

open class EngagementsPendingModel(engagements: Map<Engagement, Boolean> = emptyMap()) {

    /**
     * The constructor argument is copied into a private HashMap, so later set or reset calls do
     * not touch the caller's map.
     */
    private val engagements = HashMap<Engagement, Boolean>(engagements)

    fun has(engagement: Engagement) = engagements.containsKey(engagement)

    /**
     * An absent key reads as false. Use has to tell an absent key apart from an explicit false.
     */
    fun get(engagement: Engagement) = engagements[engagement] ?: false

    fun set(engagement: Engagement, pending: Boolean) {
        engagements[engagement] = pending
    }

    fun reset() {
        engagements.clear()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass makes a subclass instance unequal to a base instance even when their
        // entries match, as with the empty LocalEngagementsPendingModel and an empty base model.
        if (javaClass != other?.javaClass) return false

        other as EngagementsPendingModel

        if (engagements != other.engagements) return false

        return true
    }

    override fun hashCode(): Int {
        return engagements.hashCode()
    }
}
