/*
 * Sets up the firmware-test sync screen for the test type held by the current setup flow, then
 * hands over to the shared base fragment. The smoke test keeps the learn-more link and sets its
 * own secondary description. The rangefinder test hides both the learn-more link and the status
 * area and sets a different description. Any other type changes nothing and is only logged at
 * debug level.
 */
package com.lansalor.app.setup.security.fwtest.sync.ui

import android.os.Bundle
import android.view.View
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestPresenter
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestView
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestSetupFlow
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog

class SetupSensorFwTestSyncFragment :
    BaseSetupSensorFwTestFragment<BaseSetupSensorFwTestView, BaseSetupSensorFwTestPresenter<BaseSetupSensorFwTestView>>(), BaseSetupSensorFwTestView {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if this fragment is shown by any other setup flow
        // type.
        val fwTestType = (setupFlow as SetupSensorFwTestSetupFlow).fwTestType
        when (fwTestType) {
            SettingsSensorFwTestType.Smoke -> {
                setLearnMoreVisibility(true)
                setSecondaryDescription(getString(R.string.a589850dfd0dc905840072a07fd223813))
            }
            SettingsSensorFwTestType.Rangefinder -> {
                setLearnMoreVisibility(false)
                setStatusVisibility(false)
                setSecondaryDescription(getString(R.string.a71b6b89ff1f06473f7cb49634d932259))
            }
            else -> ArloLog.d(getTAG(this), "unsupported type: $fwTestType")
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
