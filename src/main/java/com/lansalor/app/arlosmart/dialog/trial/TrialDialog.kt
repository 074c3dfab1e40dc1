/*
 * Minimal contract for trial dialogs that only need showing.
 */
package com.lansalor.app.arlosmart.dialog.trial

interface TrialDialog {
    fun show()
}
