/*
 * A horizontal LinearLayout that inflates its own bar views and colours five of them green or grey
 * by comparing one stored decibel level against rising thresholds. The starting level and mute
 * flag come from XML attributes, and updateBars repaints from that stored level. setDecibelValue
 * stores a new level and repaints, but only while unmuted. setIsMuted(true) forces the level to
 * silence and repaints, and the muted state blocks later levels until it is cleared.
 */
package com.lansalor.app.settings.privacyshuttertest

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lansalor.app.R

class AudioLevelMeter(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val SILENCE_DB = -100
    private val VERY_QUITE_DB = -85
    private val QUITE_DB = -70
    private val MEDIUM_DB = -55
    private val LOUD_DB = -40
    private val VERY_LOUD_DB = -25

    private var decibelLevel = SILENCE_DB
    private var isMuted = false

    private var mValue: View? = null

    init {
        // Attributes are read by index, so 0 must be the level and 1 the mute flag in the
        // styleable's order; the defaults are silence and unmuted.
        val typedAttrs: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioLevelMeter, 0, 0)
        decibelLevel = typedAttrs.getInt(0, SILENCE_DB)
        isMuted = typedAttrs.getBoolean(1, false)
        typedAttrs.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // perform inflation of view and add to this linear layout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this layout makes the inflated views its direct children, which is what
        // getChildAt in updateBars relies on.
        inflater.inflate(R.layout.audio_meter_view, this, true)

        // Paints the bars for the level read from XML, so the meter is correct before any update
        // arrives.
        updateBars()
    }

    fun updateBars() {
        // The bars are read from the even child indices 0, 2, 4, 6 and 8, and odd-index children
        // are never touched. A bar lights only when the level is strictly above its threshold, so
        // -60 lights the first two bars (above -85 and -70) but not the third (not above -55). An
        // index with no child is skipped by the safe call.
        mValue = getChildAt(0)
        mValue?.setBackgroundResource(
            if (decibelLevel > VERY_QUITE_DB) {
                R.drawable.background_green_rounded
            } else {
                R.drawable.background_grey_rounded
            }
        )

        mValue = getChildAt(2)
        mValue?.setBackgroundResource(
            if (decibelLevel > QUITE_DB) {
                R.drawable.background_green_rounded
            } else {
                R.drawable.background_grey_rounded
            }
        )

        mValue = getChildAt(4)
        mValue?.setBackgroundResource(
            if (decibelLevel > MEDIUM_DB) {
                R.drawable.background_green_rounded
            } else {
                R.drawable.background_grey_rounded
            }
        )

        mValue = getChildAt(6)
        mValue?.setBackgroundResource(
            if (decibelLevel > LOUD_DB) {
                R.drawable.background_green_rounded
            } else {
                R.drawable.background_grey_rounded
            }
        )

        mValue = getChildAt(8)
        mValue?.setBackgroundResource(
            if (decibelLevel > VERY_LOUD_DB) {
                R.drawable.background_green_rounded
            } else {
                R.drawable.background_grey_rounded
            }
        )
    }

    fun setDecibelValue(decibelLevel: Int) {
        // While muted, incoming levels are dropped rather than stored, so nothing carries over
        // after unmuting.
        if (isMuted) {
            return
        } else {
            this.decibelLevel = decibelLevel
            updateBars()
        }
    }

    fun setIsMuted(isMuted: Boolean) {
        this.isMuted = isMuted
        // Unmuting only clears the flag and does not repaint, so the bars stay at silence until
        // the next setDecibelValue.
        if (isMuted) {
            this.decibelLevel = SILENCE_DB
            updateBars()
        }
    }
}
