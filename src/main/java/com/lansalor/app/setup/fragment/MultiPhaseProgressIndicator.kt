/*
 * Drives a three-phase progress strip inside a custom layout. Each call to transitionToState marks
 * the previous phase done and makes the next one current. The method only changes the views for
 * the step it names and never resets earlier ones, so callers must step through 1, 2, 3, 4 in
 * order for the strip to look consistent.
 */
package com.lansalor.app.setup.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.app.R
import com.lansalor.app.databinding.CompoundViewMultiPhaseProgressBinding
import com.lansalor.ui.utils.AttrUtil

class MultiPhaseProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflates the compound layout and attaches it to this view at construction, so every binding
     * reference exists before any transition runs.
     */
    private val binding = CompoundViewMultiPhaseProgressBinding.inflate(
        LayoutInflater.from(context), this, true)

    /**
     * Values outside 1 to 4 match no branch and leave every view unchanged.
     */
    fun transitionToState(state: Int) {
        when (state) {
            1 -> {
                binding.progressPhase1Image.setImageResource(R.drawable.ic_fw_progress_current)
                binding.progressPhase1Image.visibility = View.VISIBLE
            }
            2 -> {
                binding.progressPhase1Image.setImageResource(R.drawable.ic_fw_progress_done)
                binding.progressPhase1Bar.visibility = View.GONE
                binding.progressPhaseSeparator1To2.setBackgroundColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent))

                binding.progressPhase2Image.setImageResource(R.drawable.ic_fw_progress_current)
                binding.progressPhase2Bar.visibility = View.VISIBLE
            }
            3 -> {
                binding.progressPhase2Image.setImageResource(R.drawable.ic_fw_progress_done)
                binding.progressPhase2Bar.visibility = View.GONE
                binding.progressPhaseSeparator2To3.setBackgroundColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent))

                binding.progressPhase3Image.setImageResource(R.drawable.ic_fw_progress_current)
                binding.progressPhase3Bar.visibility = View.VISIBLE
            }
            // State 4 only closes phase 3; there is no fourth phase, so nothing becomes current.
            4 -> {
                binding.progressPhase3Image.setImageResource(R.drawable.ic_fw_progress_done)
                binding.progressPhase3Bar.visibility = View.GONE
            }
        }
    }
}
