/*
 * Treats the data model as solid only once the dependency provider's all-devices interactor has
 * been initialized.
 */
package com.lansalor.privacycenter.utils

import android.content.Context
import com.lansalor.data.integrity.DataModelIntegrityChecker
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import kotlin.UninitializedPropertyAccessException

class PrivacyCenterDataModelIntegrityChecker(context: Context) : DataModelIntegrityChecker(context) {

    override fun isDataModelSolid(): Boolean = try {
        // The value is read only to test it: an unassigned lateinit property throws here.
        PrivacyCenterDependenciesProviderImpl.getAllArloDevicesInteractor
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
}
