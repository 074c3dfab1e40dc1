/*
 * Wraps a video stop condition as an action setting; the condition is either a fixed time holding
 * an Int duration or motion stopping.
 */
package com.lansalor.routines.domain.device.settings.actions.video

import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import java.io.Serializable

data class StopConditionSetting(
    override val value: StopCondition,
) : ActionSetting<StopConditionSetting.StopCondition> {

    sealed class StopCondition : Serializable {
        data class FixedTime(val duration: Int) : StopCondition()
        object MotionStop : StopCondition()
    }
}
