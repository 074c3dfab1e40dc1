package com.lansalor.app.arlosmart.overlaymessages.data

/**
 * This model holds the collection of overlays
 * a device may have
 * */
open class OverlayModel(overlays: Map<Overlay, Boolean> = emptyMap()) {

    /**
     * Copied, so later changes to the caller's map don't reach this model.
     */
    private val overlays = HashMap<Overlay, Boolean>(overlays)

    /**
     * Tells an absent overlay from one stored as true; get returns true for both.
     */
    fun has(overlay: Overlay) = this.overlays.containsKey(overlay)

    // An overlay without a stored value counts as pending
    fun get(overlay: Overlay): Boolean =
        overlays[overlay] ?: true

    fun set(overlay: Overlay, pending: Boolean) {
        overlays[overlay] = pending
    }

    /**
     * Afterwards get reports every overlay as pending.
     */
    fun reset() = overlays.clear()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a plain OverlayModel.
        if (javaClass != other?.javaClass) return false

        other as OverlayModel

        if (overlays != other.overlays) return false

        return true
    }

    override fun hashCode(): Int {
        return overlays.hashCode()
    }
}
