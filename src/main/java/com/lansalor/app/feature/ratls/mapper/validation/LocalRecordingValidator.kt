/*
 * A single yes-or-no check that decides whether a recording is mapped.
 */
package com.lansalor.app.feature.ratls.mapper.validation

import com.lansalor.ratls.recordings.LocalRecording

interface LocalRecordingValidator {
    fun validate(recording: LocalRecording): Boolean

}
