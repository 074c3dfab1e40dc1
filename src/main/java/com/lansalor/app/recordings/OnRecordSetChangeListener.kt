/*
 * Callback that receives a list of BaseDayRecordingItem entries when the record set changes.
 */
package com.lansalor.app.recordings

interface OnRecordSetChangeListener {
    fun onRecordSetChanged(recordings: List<BaseDayRecordingItem>)
}
