/*
 * Callback interface whose one method receives the view a coach mark was attached to.
 */
package com.lansalor.app.widget.coachmarks

import android.view.View

interface OnCoachMarkCloseListener {
    fun onCoachMarkClosed(attachedView: View)
}
