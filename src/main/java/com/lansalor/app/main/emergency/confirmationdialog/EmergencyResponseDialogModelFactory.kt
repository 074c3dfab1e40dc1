/*
 * Builds the confirmation dialog model for an emergency response type. Each of the three types
 * gets its own icon and its own title, and all three share the same button text. Each title is
 * made by filling one shared format string with a string specific to the type. All strings are
 * resolved through the given context at call time, so the result follows that context's locale and
 * configuration.
 */
package com.lansalor.app.main.emergency.confirmationdialog

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationDialogModel
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType

class EmergencyResponseDialogModelFactory {

    /**
     * Builds a new model on every call; nothing is cached between calls.
     */
    fun create(context: Context, type: EmergencyResponseType): ConfirmationDialogModel {

        // Every EmergencyResponseType must have a branch, because the when is an expression; a new
        // enum value will not compile until one is added here.
        return when (type) {
            EmergencyResponseType.FIRE -> {
                // The inner getString result is the format argument of the outer one, so only the
                // inserted word differs between the three branches.
                val title = context.getString(R.string.aca59beb451daca172dfd1034b990a172, context.getString(R.string.a8637c7f33792d721fe2e08de9cad22c6))
                ConfirmationDialogModel.Builder()
                    .iconId(R.drawable.emergency_fire_enabled)
                    .title(title)
                    .buttonText(context.getString(R.string.ab0b3f4c9581a7cef5e030350807427d0))
                    .build()
            }
            EmergencyResponseType.MEDICAL -> {
                val title = context.getString(R.string.aca59beb451daca172dfd1034b990a172, context.getString(R.string.af56d3ac87947a6896decc17ece6b0ed4))
                ConfirmationDialogModel.Builder()
                    .iconId(R.drawable.emergency_medical_enabled)
                    .title(title)
                    .buttonText(context.getString(R.string.ab0b3f4c9581a7cef5e030350807427d0))
                    .build()
            }
            EmergencyResponseType.POLICE -> {
                val title = context.getString(R.string.aca59beb451daca172dfd1034b990a172, context.getString(R.string.a5dac73aa49b9ccaca4b9b0d0ef615d10))
                ConfirmationDialogModel.Builder()
                    .iconId(R.drawable.emergency_police_enabled)
                    .title(title)
                    .buttonText(context.getString(R.string.ab0b3f4c9581a7cef5e030350807427d0))
                    .build()
            }
        }

    }
}
