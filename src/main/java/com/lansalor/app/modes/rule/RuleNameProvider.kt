/*
 * Turns a rule's enabled triggers and actions into a localized default name by adding fixed
 * decimal codes into one integer and mapping the total to a string resource. Triggers fill the
 * hundreds digit, push and email the tens, video and snapshot the ones, and siren the thousands,
 * so each allowed mix gives a distinct sum. Subclasses choose whether getDisplayedName returns
 * that generated name, and the companion factory picks the subclass from the rule's runtime type.
 */
package com.lansalor.app.modes.rule

import com.lansalor.app.arlosmart.utils.isAnyOfAudioDetectionEnabledForCamera
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.RuleSimple
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.modes.BaseRule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R

/**
 * The out variance lets a SimpleRuleNameProvider be used where a RuleNameProvider<BaseRule> is
 * expected, and baseRule is protected so subclasses can read the rule's own fields.
 */
abstract class RuleNameProvider<out T : BaseRule>(protected val baseRule: T) {
    abstract fun getDisplayedName(): String

    fun getFullName(): String {
        // A rule with no trigger device gets an empty name before any other check.
        val triggerDevice = baseRule.triggerDevice ?: return ""
        val actionDevice = baseRule.actionDevice
        // Accumulates the code: for example, motion and audio triggers with push and email give
        // 100 + 200 + 10 + 20 = 330.
        var name = 0
        if (baseRule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) {
            name += NAME_MOTION
        }
        // Audio counts if the rule's own audio trigger is on or, failing that, if the trigger
        // device reports any audio detection; adding NAME_AUDIO in only one branch keeps it from
        // being counted twice. The else branch casts the trigger device to BaseArloDeviceModule
        // outside the try below, so a device of another type throws to the caller.
        if (baseRule.getTriggerEnabled(BaseRule.TriggerProxyType.audio)) {
            name += NAME_AUDIO
        } else if ((baseRule.triggerDevice as BaseArloDeviceModule).isAnyOfAudioDetectionEnabledForCamera) {
            name += NAME_AUDIO
        }
        // With automation, a motion-only (100), audio-only (200) or both (300) trigger returns a
        // trigger-only name and the actions are ignored; with no trigger (0), control falls
        // through to the action naming below.
        if (baseRule.hasAutomation()) { // when automation is enabled, name is quite static
            if (name == NAME_MOTION) {
                return AppSingleton.getInstance().getString(R.string.mode_rule_default_name_if_motion_on, triggerDevice.deviceName)
            } else if (name == NAME_AUDIO) {
                return AppSingleton.getInstance().getString(R.string.mode_rule_default_name_if_audio_on, triggerDevice.deviceName)
            } else if (name == NAME_MOTION + NAME_AUDIO) {
                return AppSingleton.getInstance().getString(R.string.mode_rule_default_name_if_motion_or_audio_on, triggerDevice.deviceName)
            }
        }
        // action
        if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sirenAlert)
            && !baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordVideo)
            && !baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordSnapshot)
        ) {
            // Only one action group contributes: siren alone when neither recording is on, else
            // push and email, else recordings. So siren plus push with no recording on yields 1000
            // plus the trigger code, and push is dropped.
            name += NAME_SIREN
        } else if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.pushNotification)
            || baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sendEmail)) {
            // Push and email can both add, giving 30 in the tens digit.
            if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.pushNotification)) {
                name += NAME_PUSH
            }
            if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.sendEmail)) {
                name += NAME_EMAIL
            }
        } else {
            // Reached only when both the siren-only and the push-or-email tests fail; video and
            // snapshot may add together, giving 3.
            if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordVideo)) {
                name += NAME_VIDEO
            }
            if (baseRule.getActionEnabled(baseRule.actionDeviceId, BaseRule.ActionProxyType.recordSnapshot)) {
                name += NAME_SNAPSHOT
            }
        }
        // Any Throwable from resource lookup or from casting the trigger's parent to
        // GatewayArloSmartDevice is printed, and the method falls to the final empty return.
        try {
            val context = AppSingleton.getInstance()
            // Totals without an arm return an empty string, for example 103 (motion with both
            // video and snapshot), 1000 (siren with no trigger) or 0.
            return when (name) {
                // Recording and snapshot strings take the action device name first and the trigger
                // device name second; notification and email strings take only the trigger device
                // name.
                NAME_RESULT_VIDEO_MOTION -> {
                    context.getString(R.string.mode_rule_default_name_record_video_if_motion_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_SNAPSHOT -> {
                    context.getString(R.string.mode_rule_default_name_take_snapshot_if_motion_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_PUSH -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_if_motion_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_email_alert_if_motion_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_PUSH + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_motion_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_VIDEO_AUDIO -> {
                    context.getString(R.string.mode_rule_default_name_record_video_if_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_AUDIO + NAME_SNAPSHOT -> {
                    context.getString(R.string.mode_rule_default_name_take_snapshot_if_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_AUDIO + NAME_PUSH -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_if_audio_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_AUDIO + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_email_alert_if_audio_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_AUDIO + NAME_PUSH + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_audio_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_VIDEO_MOTION_AUDIO -> {
                    context.getString(R.string.mode_rule_default_name_record_video_if_motion_or_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_AUDIO + NAME_SNAPSHOT -> {
                    context.getString(R.string.mode_rule_default_name_take_snapshot_if_motion_or_audio_is_detected, actionDevice.deviceName, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_AUDIO + NAME_PUSH -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_AUDIO + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_email_alert_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                }
                NAME_RESULT_MOTION + NAME_AUDIO + NAME_PUSH + NAME_EMAIL -> {
                    context.getString(R.string.mode_rule_default_name_push_notification_and_email_alert_if_motion_or_audio_is_detected, triggerDevice.deviceName)
                }
                // Siren names insert the notify term from the trigger device's parent gateway,
                // called with false, before the trigger device name.
                NAME_RESULT_SIREN_MOTION -> {
                    context.getString(R.string.mode_rule_default_name_sound_notify_term_if_motion_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                }
                NAME_RESULT_SIREN_AUDIO -> {
                    context.getString(R.string.mode_rule_default_name_sound_notify_term_if_audio_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                }
                NAME_RESULT_SIREN_MOTION_AUDIO -> {
                    context.getString(R.string.mode_rule_default_name_sound_notify_term_if_motion_or_audio_is_detected, (triggerDevice.parent as GatewayArloSmartDevice).getNotifyTerm(false), triggerDevice.deviceName)
                }
                else -> ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Reached only after the catch above, since the when returns on every other path.
        return ""
    }

    /**
     * Each flag sits in its own decimal place and no place can exceed 3, so sums never carry into
     * the next place and every combination decodes uniquely.
     */
    companion object {
        private const val NAME_MOTION = 100
        private const val NAME_AUDIO = 200
        private const val NAME_SIREN = 1000
        private const val NAME_VIDEO = 1
        private const val NAME_SNAPSHOT = 2
        private const val NAME_PUSH = 10
        private const val NAME_EMAIL = 20

        /**
         * These alias the trigger-only totals and serve as the base of the inline sums in
         * getFullName's when arms.
         */
        private const val NAME_RESULT_MOTION = NAME_MOTION
        private const val NAME_RESULT_AUDIO = NAME_AUDIO

        /**
         * NAME_RESULT_VIDEO_MOTION is 101, a motion trigger plus video recording.
         */
        private const val NAME_RESULT_VIDEO_MOTION = NAME_MOTION + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_MOTION = NAME_MOTION + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_MOTION = NAME_MOTION + NAME_PUSH
        private const val NAME_RESULT_EMAIL_MOTION = NAME_MOTION + NAME_EMAIL

        private const val NAME_RESULT_PUSH_EMAIL_MOTION = NAME_MOTION + NAME_PUSH + NAME_EMAIL

        private const val NAME_RESULT_VIDEO_AUDIO = NAME_AUDIO + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_AUDIO = NAME_AUDIO + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_AUDIO = NAME_AUDIO + NAME_PUSH
        private const val NAME_RESULT_EMAIL_AUDIO = NAME_AUDIO + NAME_EMAIL

        private const val NAME_RESULT_PUSH_EMAIL_AUDIO = NAME_AUDIO + NAME_PUSH + NAME_EMAIL

        private const val NAME_RESULT_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO

        private const val NAME_RESULT_VIDEO_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_VIDEO
        private const val NAME_RESULT_SNAPSHOT_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_SNAPSHOT
        private const val NAME_RESULT_PUSH_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_PUSH
        private const val NAME_RESULT_EMAIL_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_EMAIL

        private const val NAME_RESULT_PUSH_EMAIL_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_PUSH + NAME_EMAIL

        /**
         * The siren totals are 1100, 1200 and 1300.
         */
        private const val NAME_RESULT_SIREN_MOTION = NAME_MOTION + NAME_SIREN
        private const val NAME_RESULT_SIREN_AUDIO = NAME_AUDIO + NAME_SIREN
        private const val NAME_RESULT_SIREN_MOTION_AUDIO = NAME_MOTION + NAME_AUDIO + NAME_SIREN

        @JvmStatic
        fun getRuleNameProvider(rule: BaseRule): RuleNameProvider<*> {
            return if (rule is RuleSimple) {
                SimpleRuleNameProvider(rule)
            } else {
                DefaultRuleNameProvider(rule)
            }
        }
    }

}
