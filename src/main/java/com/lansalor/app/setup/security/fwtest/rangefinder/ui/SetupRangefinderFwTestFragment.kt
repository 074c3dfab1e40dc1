/*
 * Shows the setup screen for a device's rangefinder test and redraws it each time the presenter
 * reports a range state. createPresenter reads the unique id from the arguments and looks the
 * device up as a sensor, then a siren, then a keypad. The first type that resolves picks the
 * presenter, and each presenter gets its own new SetRangeFinderModeInteractor. The presenter
 * pushes RangeSensorSettings through setRangeFinderData, which branches first on in or out of
 * range and then on modelId to set the image, status text, colour and learn-more parts. The Next
 * button is handed back to the presenter.
 */
package com.lansalor.app.setup.security.fwtest.rangefinder.ui

import android.os.Bundle
import android.view.View

import com.lansalor.app.R
import com.lansalor.app.setup.security.fwtest.base.BaseSetupSensorFwTestFragment
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetRangeFinderModeInteractor
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.keypad.SetupKeypadRangefinderFwTestPresenter
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.sensor.SetupSensorRangefinderFwTestPresenter
import com.lansalor.app.setup.security.fwtest.rangefinder.ui.siren.SetupSirenRangefinderFwTestPresenter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.commonresources.R.string as RString
import com.lansalor.commonresources.R.attr as RAttr

class SetupRangefinderFwTestFragment : BaseSetupSensorFwTestFragment<SetupRangefinderFwTestContract.View, SetupRangefinderFwTestContract.Presenter>(),
    SetupRangefinderFwTestContract.View {

    /**
     * The three lookups run in a fixed order and the first non-null device returns at once. Null
     * is returned when the argument is missing or when no lookup finds a device of these types.
     */
    override fun createPresenter(): SetupRangefinderFwTestContract.Presenter? {
        // Sensor - maple
        arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SensorInfo::class.java) }?.let { sensor ->
            val setRangeFinderModeInteractor = SetRangeFinderModeInteractor()
            return SetupSensorRangefinderFwTestPresenter(setupFlow, sensor, setRangeFinderModeInteractor)
        }

        // Siren - maple
        arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, SecuritySirenInfo::class.java) }?.let { siren ->
            val setRangeFinderModeInteractor = SetRangeFinderModeInteractor()
            return SetupSirenRangefinderFwTestPresenter(setupFlow, siren, setRangeFinderModeInteractor)
        }

        // keypad - maple
        arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let { DeviceUtils.getInstance().getDeviceByUniqueId(it, KeypadInfo::class.java) }?.let { keypad ->
            val setRangeFinderModeInteractor = SetRangeFinderModeInteractor()
            return SetupKeypadRangefinderFwTestPresenter(setupFlow, keypad, setRangeFinderModeInteractor)
        }

        return null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Learn-more starts hidden before the base setup runs, and only the MS1001 out-of-range
        // branch turns it on later.
        setLearnMoreVisibility(false)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onNextClick() {
        // What Next does is up to the presenter; the keypad presenter turns rangefinder mode off
        // and then finishes the view.
        presenter.onNextAction()
    }

    override fun setRangeFinderData(data: SetupRangefinderFwTestContract.RangeSensorSettings) {
        // InRange and OutOfRange each go to their own builder, and both builders reject unknown
        // models.
        when (data.rangeState) {
            SetupSensorFwTestState.RangeSensorState.InRange -> updateUiForRangefinderInRange(data)
            SetupSensorFwTestState.RangeSensorState.OutOfRange -> updateUiForRangefinderOutOfRange(data)
        }
    }

    /**
     * SLB1001 and KB1001 show the out-of-range drawable for their device, an error-coloured status
     * message and the learn-more description. MS1001 has no image, so it hides the status and
     * shows a learn-more link instead. Any other modelId throws IllegalArgumentException out of
     * setRangeFinderData into the caller, for example the keypad presenter's refresh.
     */
    private fun updateUiForRangefinderOutOfRange(data: SetupRangefinderFwTestContract.RangeSensorSettings) {
        when (data.modelId) {
            "SLB1001" -> {
                setMainImage(R.drawable.maple_siren_rangefinder_out_of_range_image)
                setStatusMessage(getString(RString.aec9cb5585049570a86eb9133dd4b5c5f))
                setStatusMessageColor(RAttr.uiColorError)
                setLearnMoreDescriptionVisibility(true)
            }

            "MS1001" -> {
                // In case of sensor, I don't have image
                setStatusVisibility(false)
                // Turning the radiating rings to non-positive is the sensor's only visual
                // out-of-range cue.
                setRadiatingRingsPositive(false)
                // This secondary text is the same in both states; only the rings and the
                // learn-more link differ.
                setSecondaryDescription(getString(RString.aa1c877254673adf2b4fd2726794dc0c9))
                setLearnMoreVisibility(true)
                setLearnMoreText(getString(RString.system_setup_powered_cam_label_info_camera_telling_me))

            }

            "KB1001" -> {
                setMainImage(R.drawable.maple_keypad_rangefinder_out_of_range_image)
                setStatusMessage(getString(RString.aec9cb5585049570a86eb9133dd4b5c5f))
                setStatusMessageColor(RAttr.uiColorError)
                setLearnMoreDescriptionVisibility(true)
            }
            else -> throw IllegalArgumentException("Unsupported device model (${data.modelId}) for rangefinder utility")
        }
    }

    /**
     * This mirrors the out-of-range builder with the in-range drawables and status string, black
     * status text and the learn-more description hidden. MS1001 gets positive rings and hides
     * learn-more again, which undoes what the out-of-range branch showed.
     */
    private fun updateUiForRangefinderInRange(data: SetupRangefinderFwTestContract.RangeSensorSettings) {
        when (data.modelId) {
            "SLB1001" -> {
                setMainImage(R.drawable.maple_siren_rangefinder_in_range_image)
                setStatusMessage(getString(RString.ac59c7796dbdc9bbe033eb72264cad81c))
                setStatusMessageColor(RAttr.uiColorBlack)
                setLearnMoreDescriptionVisibility(false)
            }

            "MS1001" -> {
                // In case of sensor, I don't have image
                setStatusVisibility(false)
                setRadiatingRingsPositive(true)
                setSecondaryDescription(getString(RString.aa1c877254673adf2b4fd2726794dc0c9))
                setLearnMoreVisibility(false)
            }

            "KB1001" -> {
                setMainImage(R.drawable.maple_keypad_rangefinder_in_range_image)
                setStatusMessage(getString(RString.ac59c7796dbdc9bbe033eb72264cad81c))
                setStatusMessageColor(RAttr.uiColorBlack)
                setLearnMoreDescriptionVisibility(false)
            }
            else -> throw IllegalArgumentException("Unsupported device model (${data.modelId}) for rangefinder utility")
        }
    }

}
