package com.lansalor.app.widget.coachmarks.vihtarb_implementation;

import android.widget.PopupWindow;

/**
 * Listener to be triggered when the tooltip is dismissed.
 */
public interface OnDismissListener extends PopupWindow.OnDismissListener {
}
