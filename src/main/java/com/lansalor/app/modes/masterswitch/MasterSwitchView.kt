/*
 * Wraps an inflated master-switch layout that has an arm button and a disarm button, each paired
 * with a progress indicator. Callers attach the click listeners and switch each button between its
 * icon and its busy state separately.
 */
package com.lansalor.app.modes.masterswitch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lansalor.app.R
import com.lansalor.app.databinding.MasterSwitchBinding

class MasterSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's own child.
     */
    private val binding = MasterSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    fun setArming(isArming: Boolean) {
        // While arming, resource 0 clears the image so only the progress indicator shows; when
        // arming ends, the home icon comes back and the progress hides.
        binding.armAll.setImageResource(if (isArming) 0 else R.drawable.ic_home)
        binding.progressArmAll.visibility = if (isArming) VISIBLE else GONE
    }

    fun setDisarming(isDisarming: Boolean) {
        // Same icon and progress swap as setArming, applied to the disarm button.
        binding.disarmAll.setImageResource(if (isDisarming) 0 else R.drawable.ic_home)
        binding.progressDisarmAll.visibility = if (isDisarming) VISIBLE else GONE
    }

    fun setOnArmClickListener(listener: View.OnClickListener) {
        binding.armAll.setOnClickListener(listener)
    }

    fun setOnDisarmClickListener(listener: View.OnClickListener) {
        binding.disarmAll.setOnClickListener(listener)
    }
}
