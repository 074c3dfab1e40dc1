package com.lansalor.app.main.details.camera

import android.view.View
import com.lansalor.app.databinding.CameraDetailsFragmentBinding

internal class CrvDisabledVisibilitySetter(private val binding: CameraDetailsFragmentBinding) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        binding.crvDisabled?.root?.visibility = if (p1) View.VISIBLE else View.GONE
    }

}
