/*
 * Pairs a nullable DayRecording with a nullable error message; both fields are mutable.
 */
package com.lansalor.app.recordings

data class DayRecordingResult (var dayRecording: DayRecording?, var error: String?)
