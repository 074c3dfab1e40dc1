/*
 * Builds a readable default name for a mode rule from the rule's enabled triggers and actions.
 * Each trigger and action has its own decimal weight, and the weights are added into one code. The
 * code is then matched against fixed sums to pick a localized string. The companion factory
 * returns SimpleRuleNameProvider for RuleSimple rules and DefaultRuleNameProvider for all other
 * rules; each subclass decides in getDisplayedName whether to use the shared fullName.
 */
package com.lansalor.devices.modes.rule

import com.lansalor.commonresources.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.RuleSimple
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.modes.BaseRule

/**
 * Provides display name of the rule and handle behavior depending on rule trigger action.
 * Abstract class as a base
 * @see DefaultRuleNameProvider
 * @see SimpleRuleNameProvider
 */
abstract class RuleNameProvider<T : BaseRule>(protected val baseRule: T) {

    companion object {
        /**
         * The weights sit in separate decimal places: actions use the ones and tens digits,
         * triggers the hundreds, and siren the thousands. This keeps every sum built below
         * distinct.
         */
        private const val NAME_MOTION = 100
        private const val NAME_AUDIO = 200
        private const val NAME_SIREN = 1000
        private const val NAME_VIDEO = 1
        private const val NAME_SNAPSHOT = 2
        private const val NAME_PUSH = 10
        private const val NAME_EMAIL = 20

        /**
         * The sums mirror what fullName can produce, for example motion with push is 100 + 10 =
         * 110. Combinations with no constant here, such as video plus snapshot (3), end in the
         * else branch and give an empty name.
         */
        private const val NAME_RESULT_MOTION = NAME_MOTION
        private const val NAME_RESULT_AUDIO = NAME_AUDIO
        private const val NAME_RESULT_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO
        private const val NAME_RESULT_VIDEO_MOTION = NAME_MOTION + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_MOTION = NAME_MOTION + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_MOTION = NAME_MOTION + NAME_PUSH
        private const val NAME_RESULT_EMAIL_MOTION = NAME_MOTION + NAME_EMAIL
        private const val NAME_RESULT_PUSH_EMAIL_MOTION = NAME_MOTION + NAME_PUSH + NAME_EMAIL
        private const val NAME_RESULT_SIREN_MOTION = NAME_MOTION + NAME_SIREN
        private const val NAME_RESULT_VIDEO_AUDIO = NAME_AUDIO + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_AUDIO = NAME_AUDIO + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_AUDIO = NAME_AUDIO + NAME_PUSH
        private const val NAME_RESULT_EMAIL_AUDIO = NAME_AUDIO + NAME_EMAIL
        private const val NAME_RESULT_PUSH_EMAIL_AUDIO = NAME_AUDIO + NAME_PUSH + NAME_EMAIL
        private const val NAME_RESULT_SIREN_AUDIO = NAME_AUDIO + NAME_SIREN
        private const val NAME_RESULT_VIDEO_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_PUSH
        private const val NAME_RESULT_EMAIL_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_EMAIL
        private const val NAME_RESULT_PUSH_EMAIL_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_PUSH + NAME_EMAIL
        private const val NAME_RESULT_SIREN_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_SIREN

        /**
         * The choice depends only on the runtime type of the rule.
         */
        @JvmStatic
        fun getRuleNameProvider(rule: BaseRule): RuleNameProvider<*> =
                if (rule is RuleSimple) {
                    SimpleRuleNameProvider(rule)
                } else {
                    DefaultRuleNameProvider(rule)
                }
    }

    /**
     * fullName is recomputed on every read, with nothing cached, so it always reflects the rule's
     * current flags and device names. The Android context comes from
     * CoreDevicesModule.dependencies.
     */
    val fullName: String
        get() {
            val context = CoreDevicesModule.dependencies.context
            // A rule without a trigger device gets an empty name before any flags are read.
            val triggerDevice = baseRule.triggerDevice ?: return ""
            val actionDevice = baseRule.actionDevice

            var result = if (baseRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) NAME_MOTION else 0

            // Audio also counts when the interactor reports audio detection enabled for the
            // trigger device, even if the rule's own audio trigger is off. Motion plus audio gives
            // 300.
            result += if (baseRule.getTriggerEnabled(BaseRule.TriggerProxyType.audio) ||
                            CoreDevicesModule.dependencies.provideIsAnyOfAudioDetectionEnabledForCameraInteractor().invoke(triggerDevice)
            ) NAME_AUDIO else 0

            // Automation rules are named from the trigger alone, but only when result is 100, 200
            // or 300. With no trigger enabled (0), control falls through to action naming.
            if (baseRule.hasAutomation()) {
                when (result) {
                    NAME_MOTION -> return context.getString(R.string.mode_rule_default_name_if_motion_on, triggerDevice.deviceName)
                    NAME_AUDIO -> return context.getString(R.string.mode_rule_default_name_if_audio_on, triggerDevice.deviceName)
                    NAME_RESULT_MOTION_AUDIO -> return context.getString(R.string.mode_rule_default_name_if_motion_or_audio_on, triggerDevice.deviceName)
                }
            }

            // Siren is chosen only when neither video nor snapshot recording is on. Because of the
            // else-if chain, it also takes precedence over push and email, which are then not
            // counted.
            if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sirenAlert)
                    && !baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordVideo)
                    && !baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordSnapshot)
            ) {
                result += NAME_SIREN
            } else if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.pushNotification)
                    || baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sendEmail)
            ) {
                // Push and email are checked separately, so both can add: 10 + 20 = 30. For
                // example, motion and audio with both alerts gives 330, which matches
                // NAME_RESULT_PUSH_EMAIL_MOTION_AUDIO.
                if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.pushNotification)) {
                    result += NAME_PUSH
                }

                if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sendEmail)) {
                    result += NAME_EMAIL
                }
            } else {
                // The recording branch is reached only when no siren-only and no push/email case
                // applied. If neither recording flag is set, result keeps only its trigger weight,
                // which matches no constant below.
                if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordVideo)) {
                    result += NAME_VIDEO
                }

                if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordSnapshot)) {
                    result += NAME_SNAPSHOT
                }
            }

            // Any Throwable raised while building the string, including a failed cast of the
            // trigger device's parent to GatewayArloSmartDevice, is printed and turns into an
            // empty name.
            try {
                return when (result) {
                    // Video and snapshot names take two arguments: the action device name, then
                    // the trigger device name.
                    NAME_RESULT_VIDEO_MOTION -> context.getString(R.string.mode_rule_default_name_record_video_if_motion_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    NAME_RESULT_VIDEO_AUDIO -> context.getString(R.string.mode_rule_default_name_record_video_if_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    NAME_RESULT_VIDEO_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_record_video_if_motion_or_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    NAME_RESULT_SNAPSHOT_MOTION -> context.getString(R.string.mode_rule_default_name_take_snapshot_if_motion_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    NAME_RESULT_SNAPSHOT_AUDIO -> context.getString(R.string.mode_rule_default_name_take_snapshot_if_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    NAME_RESULT_SNAPSHOT_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_take_snapshot_if_motion_or_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                    // Push and email names take only the trigger device name. The action device is
                    // not used.
                    NAME_RESULT_PUSH_MOTION -> context.getString(R.string.mode_rule_default_name_push_notification_if_motion_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_PUSH_AUDIO -> context.getString(R.string.mode_rule_default_name_push_notification_if_audio_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_PUSH_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_push_notification_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_EMAIL_MOTION -> context.getString(R.string.mode_rule_default_name_email_alert_if_motion_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_EMAIL_AUDIO -> context.getString(R.string.mode_rule_default_name_email_alert_if_audio_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_EMAIL_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_email_alert_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_PUSH_EMAIL_MOTION -> context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_motion_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_PUSH_EMAIL_AUDIO -> context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_audio_is_detected, triggerDevice.deviceName)
                    NAME_RESULT_PUSH_EMAIL_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                    // Siren names need the trigger device's parent to be a GatewayArloSmartDevice,
                    // which supplies the term through getNotifyTerm(false).
                    NAME_RESULT_SIREN_MOTION -> context.getString(R.string.mode_rule_default_name_sound_notify_term_if_motion_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                    NAME_RESULT_SIREN_AUDIO -> context.getString(R.string.mode_rule_default_name_sound_notify_term_if_audio_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                    NAME_RESULT_SIREN_MOTION_AUDIO -> context.getString(R.string.mode_rule_default_name_sound_notify_term_if_motion_or_audio_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                    else -> ""
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                return ""
            }
        }

    /**
     * Subclasses decide whether the computed fullName or a stored name is shown.
     */
    abstract fun getDisplayedName(): String
}
