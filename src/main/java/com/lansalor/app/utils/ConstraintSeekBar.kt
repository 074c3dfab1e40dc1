/*
 * Keeps a seek bar's progress within optional lower and upper bounds by wrapping whatever change
 * listener gets registered. Each progress change first reaches the caller's listener unchanged;
 * the wrapper then writes the bound back when the value lies outside it. That write fires another
 * change, so the caller's listener then sees the bounded value.
 */
package com.lansalor.app.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import ir.mahdi.mzip.R

class ConstraintSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyle) {

    /**
     * Null means no lower bound; setting either bound does not move the current progress, only the
     * next change is checked.
     */
    var minConstraint: Int? = null

    var maxConstraint: Int? = null

    override fun setOnSeekBarChangeListener(l: OnSeekBarChangeListener?) {
        // A null listener is passed through as null, which clears it instead of wrapping it.
        var listener: OnSeekBarChangeListener? = null

        if (l != null) {
            listener = ConstraintSeekBarChangeListener(l)
        }

        super.setOnSeekBarChangeListener(listener)
    }

    inner class ConstraintSeekBarChangeListener(private val delegate: OnSeekBarChangeListener) :
        OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            // Runs before clamping, so with minConstraint 10 and a drag to 4 the delegate first
            // sees 4, then 10 on the follow-up change.
            delegate.onProgressChanged(seekBar, progress, fromUser)

            if (minConstraint != null) {
                if (progress < minConstraint!!) {
                    if (seekBar != null) {
                        seekBar.progress = minConstraint!!
                    }
                }
            }

            if (maxConstraint != null) {
                if (progress > maxConstraint!!) {
                    if (seekBar != null) {
                        seekBar.progress = maxConstraint!!
                    }
                }
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            delegate.onStartTrackingTouch(seekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            delegate.onStopTrackingTouch(seekBar)
        }
    }
}
