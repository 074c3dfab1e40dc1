/*
 * Reports the help center data model as solid only when HelpCenterWebConfiguration.current can be
 * read; an UninitializedPropertyAccessException from an unset value becomes false.
 */
package com.lansalor.helpcenter.utils

import android.content.Context
import com.lansalor.data.integrity.DataModelIntegrityChecker
import com.lansalor.helpcenter.model.HelpCenterWebConfiguration

class HelpCenterDataModelIntegrityChecker(context: Context) :
    DataModelIntegrityChecker(context) {
    override fun isDataModelSolid(): Boolean {
        return try {
            HelpCenterWebConfiguration.current
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
    }
}
