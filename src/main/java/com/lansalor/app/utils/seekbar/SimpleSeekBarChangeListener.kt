package com.lansalor.app.utils.seekbar

import android.widget.SeekBar

/**
 * [SeekBar.OnSeekBarChangeListener] with empty methods, so a caller overrides only those it needs.
 */
open class SimpleSeekBarChangeListener : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
