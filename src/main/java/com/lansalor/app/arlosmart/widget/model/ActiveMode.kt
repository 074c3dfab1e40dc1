/*
 * Identifies an active mode by id and uniqueId, with name and type set later.
 */
package com.lansalor.app.arlosmart.widget.model

data class ActiveMode(
    var id: String,
    var uniqueId: String
) {
    /**
     * Reading name or type before assignment throws; neither takes part in equals or hashCode.
     */
    lateinit var name: String
    lateinit var type: String
}
