package com.lansalor.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Dialog whose window is [widthRatio] of the display wide and [heightRatio] of it tall.
 */
abstract class ScreenSizeRatioDialogFragment : DialogFragment() {

    abstract val widthRatio: Float
    abstract val heightRatio: Float

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyDialogWindowChanges(widthRatio, heightRatio)
    }
}
