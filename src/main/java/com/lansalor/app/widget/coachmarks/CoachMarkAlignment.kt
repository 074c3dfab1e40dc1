/*
 * The four sides a coach mark can be aligned to; CoachMarkConstraints starts at BOTTOM.
 */
package com.lansalor.app.widget.coachmarks

enum class CoachMarkAlignment {
    TOP, BOTTOM, LEFT, RIGHT
}
