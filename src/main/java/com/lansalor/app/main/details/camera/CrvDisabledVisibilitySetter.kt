/*
 * Shows or hides the crvDisabled view in the binding, and does nothing when that included layout
 * is null.
 */
package com.lansalor.app.main.details.camera

import android.view.View
import com.lansalor.app.databinding.CameraDetailsFragmentBinding

internal class CrvDisabledVisibilitySetter(private val binding: CameraDetailsFragmentBinding) : Function1<Boolean, Unit> {

    override fun invoke(visible: Boolean) {
        binding.crvDisabled?.root?.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
