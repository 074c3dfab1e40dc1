/*
 * Makes a RecordingPlaybackModule available through a read-only property on whatever implements
 * this interface.
 */
package com.lansalor.app.module

import com.lansalor.app.ui.library.playback.RecordingPlaybackModule

interface RecordingPlaybackModuleProvider {

    val recordingPlaybackModule: RecordingPlaybackModule

}
