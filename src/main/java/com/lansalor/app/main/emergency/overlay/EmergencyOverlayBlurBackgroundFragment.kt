/*
 * Fills its whole area with a blurred image of the parent fragment's view, sized using the display
 * metrics of the activity's default display.
 */
package com.lansalor.app.main.emergency.overlay

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.lansalor.app.utils.blur.setBlurredViewAsBackground

class EmergencyOverlayBlurBackgroundFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without a parent fragment or its view, the returned layout stays empty and has no
        // blurred background.
        val source = parentFragment?.view
        val layout = FrameLayout(requireContext())

        source?.let {
            val displayMetrics = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
            setBlurredViewAsBackground(layout, it, displayMetrics)
        }
        return layout
    }
}
