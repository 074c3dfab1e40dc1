/*
 * Turns each security category into a list item carrying the type, display strings and an image,
 * all read from resources through the held context.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import android.content.Context
import com.lansalor.commonresources.R

class SecurityCategoryItemCreator(val context: Context) {
    /**
     * Public entry point; it delegates to the private extension, so callers only need the enum
     * value.
     */
    fun createSecurityCategoryTypeItem(securityCategoryType: SecurityCategoryType): SecurityCategoryTypeItem = securityCategoryType.toSecurityCategoryTypeItem()

    private fun SecurityCategoryType.toSecurityCategoryTypeItem(): SecurityCategoryTypeItem =
        when(this) {
            SecurityCategoryType.MultiSensor -> SecurityCategoryTypeItem(
                this,
                context.resources.getString(R.string.aaf9a8ec6609d472e1656bbbd76e3beb4),
                context.resources.getString(R.string.aaf9a8ec6609d472e1656bbbd76e3beb4),
                R.drawable.img_onboarding_all_in_one_sensor
            )
            SecurityCategoryType.Keypad -> SecurityCategoryTypeItem(
                this,
                context.resources.getString(R.string.maple_keypad_name),
                context.resources.getString(R.string.maple_keypad_name),
                R.drawable.img_onboarding_all_in_one_sensor
            )
            SecurityCategoryType.Siren -> SecurityCategoryTypeItem(
                this,
                context.resources.getString(R.string.a6b3640257049e04a21fd5fa22faba031),
                context.resources.getString(R.string.a6b3640257049e04a21fd5fa22faba031),
                R.drawable.img_onboarding_wire_free_siren
            )
        }
}
