/*
 * Receives the tutorial dialog's button clicks; each callback is passed the dialog that was
 * clicked.
 */
package com.lansalor.app.settings.arlosmart

interface OnAnimatedArloSmartDialogListener {
    fun onPrimaryActionClick(dialogFragment: ArloAnimatedSmartTutorialDialogFragment)
    fun onSecondaryActionClick(dialogFragment: ArloAnimatedSmartTutorialDialogFragment)
}
