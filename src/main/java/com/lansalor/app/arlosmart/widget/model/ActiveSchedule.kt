/*
 * Identifies an active schedule by its id and uniqueId.
 */
package com.lansalor.app.arlosmart.widget.model

data class ActiveSchedule(
    var id: String,
    var uniqueId: String
)
