/*
 * Callbacks for the tutorial dialog's two buttons, each passing the dialog and the page shown at
 * the tap.
 */
package com.lansalor.app.settings.arlosmart;

public interface OnArloSmartDialogListener {
    void onPrimaryActionClick(ArloSmartTutorialDialogFragment arloSmartTutorialDialogFragment, ArloSmartTutorialItem currentItem);
    void onSecondaryActionClick(ArloSmartTutorialDialogFragment arloSmartTutorialDialogFragment, ArloSmartTutorialItem currentItem);
}
