/*
 * Lets callers show a coach mark against an anchor and later close it without knowing how it is
 * drawn.
 */
package com.lansalor.app.widget.coachmarks

import android.view.View

import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.VisibleAnchorProvider

//
// Interface for displaying coach marks.
//
interface CoachMarkDisplayer {

    /**
     * Constraints, close handler and action listener may all be null; onAction defaults to null
     * when left out.
     */
    fun displayCoachMark(anchorProvider: VisibleAnchorProvider, coachMark: CoachMark, coachMarkConstraints: CoachMarkConstraints?, coachMarkCloseHandler: CoachMarkCloseHandler?, onAction: View.OnClickListener? = null)
    fun close()
}
