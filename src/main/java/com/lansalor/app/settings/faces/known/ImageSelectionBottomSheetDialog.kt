/*
 * Shows a bottom sheet offering gallery or camera as an image source and forwards each tap, along
 * with the dialog itself, to one registered listener.
 */
package com.lansalor.app.settings.faces.known

import android.content.Context
import android.view.View
import com.lansalor.app.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ImageSelectionBottomSheetDialog(context: Context) : BottomSheetDialog(context), View.OnClickListener {

    private var onOptionClickedListener: OnOptionClickedListener? = null

    init {
        val view =
            View.inflate(
                context,
                R.layout.image_selection_bottom_sheet,
                null
            )
        setContentView(view)
        // Must follow setContentView, because only then is the view inside the sheet container
        // whose parent carries the behavior.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // Expands fully on each show instead of opening at peek height.
        this.setOnShowListener {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        view.findViewById<View>(R.id.image_selection_gallery).setOnClickListener(this)
        view.findViewById<View>(R.id.image_selection_camera).setOnClickListener(this)
    }

    fun setOnOptionClickedListener(onOptionClickedListener: OnOptionClickedListener?) {
        this.onOptionClickedListener = onOptionClickedListener
    }

    /**
     * A tap on any other view, or with no listener set, does nothing, and this class never
     * dismisses the dialog itself.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.image_selection_gallery) {
            onOptionClickedListener?.onGalleryClicked(this)
        } else if (v?.id == R.id.image_selection_camera) {
            onOptionClickedListener?.onCameraClicked(this)
        } else {
            Unit
        }
    }

    interface OnOptionClickedListener {
        fun onCameraClicked(dialog: BottomSheetDialog)
        fun onGalleryClicked(dialog: BottomSheetDialog)
    }
}
