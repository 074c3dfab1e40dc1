/*
 * Layout options passed along with a coach mark; alignment can be changed after construction.
 */
package com.lansalor.app.widget.coachmarks

data class CoachMarkConstraints(
    var alignment: CoachMarkAlignment = CoachMarkAlignment.BOTTOM
)
