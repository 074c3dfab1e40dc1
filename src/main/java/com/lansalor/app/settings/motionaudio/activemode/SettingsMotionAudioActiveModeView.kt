/*
 * View state exposing the active Mode and the useMonitoringTerms flag, both writable.
 */
package com.lansalor.app.settings.motionaudio.activemode

interface SettingsMotionAudioActiveModeView {
    var mode: Mode
    var useMonitoringTerms: Boolean
}
