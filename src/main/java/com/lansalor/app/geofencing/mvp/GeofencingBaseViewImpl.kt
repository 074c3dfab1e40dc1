/*
 * Base fragment for geofencing screens, which takes its navigator and gateway cache from the host
 * activity when attached. It works only in an activity that implements both interfaces. It offers
 * a permission helper that starts the wizard only when needed, a default exit that ends the whole
 * flow, and error display through the app's UI error reporting.
 */
package com.lansalor.app.geofencing.mvp

import android.content.Context
import androidx.fragment.app.Fragment
import com.lansalor.app.geofencing.mvp.interactor.GeofencingErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingResourceErrorHandler
import com.lansalor.app.geofencing.mvp.interactor.GeofencingStringErrorHandler
import com.lansalor.app.geofencing.util.GeofencingPermissionWizard
import com.lansalor.app.geofencing.util.isGeofencingPermissionsGranted
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.utils.VuezoneModel

abstract class GeofencingBaseViewImpl : Fragment(), GeofencingBaseView {

    /**
     * Both fields are set in onAttach, and reading either of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: GeofencingNavigator
    lateinit var cache: GeofencingCache


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host activity lacks the interface.
        navigator = activity!! as GeofencingNavigator
        cache = activity!! as GeofencingCache
    }

    fun showDialogPermission(permissionReceiver: (Boolean) -> Unit) {
        val context = this.context
        // When the permissions are already granted, the receiver is called at once with true and
        // no wizard appears; otherwise the receiver is handed to the wizard.
        if (context == null || !isGeofencingPermissionsGranted(context)) {
            GeofencingPermissionWizard(requireActivity(), requireActivity() as IPermissionChecker, permissionReceiver).start()
        } else {
            permissionReceiver(true)
        }
    }

    override fun goToApp(){
        navigator.finishFlow()
    }

    override fun showError(errorHandler: GeofencingErrorHandler<*>) {
        // String handlers pass their text directly, resource handlers resolve a string resource id
        // first, and any other handler type is ignored.
        if (errorHandler is GeofencingStringErrorHandler) {
            VuezoneModel.reportUIError("", errorHandler.error)
        } else if (errorHandler is GeofencingResourceErrorHandler) {
            VuezoneModel.reportUIError("", getString(errorHandler.error))
        }
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 670
    }

}
