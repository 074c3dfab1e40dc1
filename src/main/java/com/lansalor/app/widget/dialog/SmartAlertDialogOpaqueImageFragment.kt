/*
 * Variant of the image dialog that inflates the padded-image layout and shows both the close
 * button and the action buttons.
 */
package com.lansalor.app.widget.dialog

import android.os.Bundle
import android.view.View

import com.lansalor.app.R

class SmartAlertDialogOpaqueImageFragment : ImageAlertDialogFragment() {

    companion object {

        @JvmStatic
        fun newInstance(title: String, subtitle: String, drawableId: Int): SmartAlertDialogOpaqueImageFragment {
            return SmartAlertDialogOpaqueImageFragment::class.java.newInstance().apply {
                arguments = Bundle(3).apply {
                    putString("com.lansalor.app.TITLE", title)
                    putString("com.lansalor.app.DESCRIPTION", subtitle)
                    putInt("com.lansalor.app.BACKGROUND_IMAGE", drawableId)
                }
            }
        }

    }

    /**
     * This layout must contain the views that both bindings in the base class look up.
     */
    override fun dialogLayout(): Int = R.layout.smart_dialog_padded_image_layout

    override fun showCrossButton() = View.VISIBLE

    /**
     * Returns the same value as the base.
     */
    override fun showDialogButtons() = View.VISIBLE

}
