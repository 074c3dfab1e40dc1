/*
 * Variant of the image dialog that uses the padded-image layout and shows the close button. It
 * hides both action buttons, so the close button is the only control that dismisses it.
 */
package com.lansalor.app.widget.dialog

import android.os.Bundle
import android.view.View

import com.lansalor.app.R

class SmartAlertDialogWithoutDialogButtonsFragment : ImageAlertDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(title: String, subtitle: String, drawableId: Int): SmartAlertDialogWithoutDialogButtonsFragment {
            return SmartAlertDialogWithoutDialogButtonsFragment::class.java.newInstance().apply {
                arguments = Bundle(3).apply {
                    putString("com.lansalor.app.TITLE", title)
                    putString("com.lansalor.app.DESCRIPTION", subtitle)
                    putInt("com.lansalor.app.BACKGROUND_IMAGE", drawableId)
                }
            }
        }

    }

    override fun dialogLayout(): Int = R.layout.smart_dialog_padded_image_layout

    override fun showCrossButton() = View.VISIBLE

    /**
     * This also hides the secondary button even when secondaryAlertButton is set, because the base
     * shows that button only through this hook.
     */
    override fun showDialogButtons() = View.GONE

}
