/*
 * Sizes a dialog fragment's window as a fraction of the display, centres it and clears its
 * background.
 */
package com.lansalor.ui.dialog

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

fun DialogFragment.applyDialogWindowChanges(widthRatio: Float, heightRatio: Float) {
    // Waits until the view lifecycle resumes, when the dialog window exists; needs the fragment's
    // view.
    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
        dialog?.window?.let { window ->
            val point = Point()
            window.windowManager.defaultDisplay.getSize(point)
            // A 1080x1920 display with ratios 0.9 and 0.5 gives 972x960; toInt truncates.
            val width = (point.x * widthRatio).toInt()
            val height = (point.y * heightRatio).toInt()
            window.setLayout(width, height)
            window.setGravity(Gravity.CENTER)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
