/*
 * Variant of the image dialog that keeps the default layout and action buttons and shows the close
 * button, which dismisses the dialog.
 */
package com.lansalor.app.widget.dialog

import android.os.Bundle
import android.view.View

class SmartAlertDialogFragment : ImageAlertDialogFragment() {

    companion object {
        /**
         * Stores the values under the keys the base onCreate reads.
         */
        @JvmStatic
        fun newInstance(title: String, subtitle: String, drawableId: Int): SmartAlertDialogFragment {
            return SmartAlertDialogFragment::class.java.newInstance().apply {
                arguments = Bundle(3).apply {
                    putString("com.lansalor.app.TITLE", title)
                    putString("com.lansalor.app.DESCRIPTION", subtitle)
                    putInt("com.lansalor.app.BACKGROUND_IMAGE", drawableId)
                }
            }
        }
    }

    override fun showCrossButton() = View.VISIBLE
}
