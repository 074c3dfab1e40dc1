/*
 * Shows the live test reading of a security sensor during setup and lets the user continue once it
 * looks right. The base setup fragment builds an outer layout, and this fragment inflates its own
 * content layout into it. A presenter is created from the setup flow and the flow's associated
 * sensor. The contract's setSensorType receives a SetupSensorType that carries the current
 * reading, and the fragment picks the title, description, status text, status color and main image
 * from that type and reading. Both bindings exist only between onCreateContentView and
 * onDestroyView, so every screen update must arrive while the view is alive.
 */
package com.lansalor.app.setup.security.fwtest.flow.ui.sensor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.lansalor.app.databinding.SetupSensorFwTestFragmentBinding
import com.lansalor.app.databinding.SetupSimpleFragmentBinding
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestContract.Presenter
import com.lansalor.app.setup.security.fwtest.flow.ui.sensor.SetupSensorFwTestContract.View
import com.lansalor.app.setup.security.sensor.SecuritySensorSetupFlow
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType
import com.lansalor.ui.utils.AttrUtil

/**
 * Implements the contract's View itself, so the base fragment pairs this fragment with the
 * presenter returned by createPresenter.
 */
class SetupSensorFwTestFragment : SetupBaseViewFragment<View, Presenter>(), View {

    /**
     * Backing field for this fragment's own content layout, which holds the status card, the
     * status texts and the main image; it is null before onCreateContentView and after
     * onDestroyView.
     */
    private var _binding: SetupSensorFwTestFragmentBinding? = null
    /**
     * Binding over the outer layout returned by the base fragment, where the title, description
     * and secondary action live; it stays null if the base returns no view.
     */
    private var _parentBinding: SetupSimpleFragmentBinding? = null

    /**
     * These non-null accessors throw a NullPointerException when used outside the view lifetime,
     * for example by a callback that arrives after onDestroyView.
     */
    private val binding get() = _binding!!
    private val parentBinding get() = _parentBinding!!

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View? {

        // The base fragment must build the outer layout first, because parentBinding below binds
        // to the views it returns.
        var parentView = super.onCreateContentView(inflater, container, savedInstanceState)

        // Passing false means the container only supplies layout params; setMainContentView below
        // decides where the root is placed.
        _binding = SetupSensorFwTestFragmentBinding.inflate(inflater, container, false)

        // Binds the views of the parent layout returned by the base fragment.
        _parentBinding = parentView?.let { SetupSimpleFragmentBinding.bind(it) }

        // Puts this fragment's content inside the outer layout; the method still returns the outer
        // view, not binding.root.
        setMainContentView(binding.root)


        return parentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bindings are cleared after the base teardown so the fragment holds no views past
        // their lifetime; any later accessor use fails at once.
        _binding = null
        _parentBinding = null
    }

    /**
     * Casts setupFlow to SecuritySensorSetupFlow and looks up the flow's associated device by its
     * id as a SensorInfo, so the presenter gets both the flow and that sensor.
     */
    override fun createPresenter(): Presenter =
        SetupSensorFwTestPresenter(
            setupFlow = setupFlow as SecuritySensorSetupFlow,
            sensor = DeviceUtils.getInstance().getDeviceByDeviceId(
                (setupFlow as SecuritySensorSetupFlow).associatedDevice?.deviceId, SensorInfo::class.java
            ) as SensorInfo
        )

    /**
     * Each call rebuilds the screen for the given type: the outer texts, the status card, the
     * status message and color, and the main image. Nothing is hidden again between calls, so a
     * view made visible by one call stays visible after later calls.
     */
    override fun setSensorType(setupSensorType: SetupSensorType) {
        // Door, WaterLeak and Motion read sensorStatus directly, while Window and Garage branch
        // again on their subtype, because tilt and contact sensors report different state types.
        when (setupSensorType) {
            is SetupSensorType.Door -> {
                // Set Title, description, action text for Door Sensor
                parentBinding.setupTextTitle.text = resources.getString(R.string.ad01eca394c4a40d9dd44b28808f4e257)
                // The content description comes from a separate app string, so screen readers may
                // read different text from the visible title.
                parentBinding.setupTextTitle.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_door_access_fw_test_title)
                parentBinding.setupTextDescription.text = resources.getString(R.string.acf094583cbeb8acc9a5310596f7fb293)
                // Door, Window and Garage show the secondary action with the same shared string,
                // while WaterLeak and Motion leave it untouched.
                parentBinding.setupFragmentTextSecondaryAction.visibility = android.view.View.VISIBLE
                parentBinding.setupFragmentTextSecondaryAction.text =
                    resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me)

                binding.cvStatus.visibility = android.view.View.VISIBLE

                // Magnet contact shows the status in black with the closed image, and no contact
                // uses the highlight color with the open image. The same closed-black and
                // open-highlight pairing recurs in every contact and tilt branch below.
                when (setupSensorType.sensorStatus) {
                    SetupSensorFwTestState.ContactSensorState.MagnetContact -> {
                        setStatusMessage(
                            R.string.a97c0cc64b2b277346f3a97c981d96044,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_door_test_closed)
                    }
                    SetupSensorFwTestState.ContactSensorState.NoMagnetContact -> {
                        setStatusMessage(
                            R.string.ae15497d58f30cc4d7bbddc15f176eeeb,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_door_test_open)
                    }
                }
            }
            is SetupSensorType.Window -> {
                parentBinding.setupTextTitle.text = resources.getString(R.string.a30d888f01abadc2a5317e08c682bdb0f)
                parentBinding.setupTextTitle.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_fw_test_sliding_window_title)
                parentBinding.setupTextDescription.text = resources.getString(R.string.a1daab2134704a07eb1c22d4a0230ca67)
                parentBinding.setupFragmentTextSecondaryAction.visibility = android.view.View.VISIBLE
                parentBinding.setupFragmentTextSecondaryAction.text =
                    resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me)

                binding.cvStatus.visibility = android.view.View.VISIBLE

                // Window is checked again for its tilt or contact subtype; their sensorStatus
                // fields are different types, TiltSensorState and ContactSensorState, so each
                // needs its own when.
                when (setupSensorType) {
                    is SetupSensorType.TiltBasedWindow -> {
                        when (setupSensorType.sensorStatus) {
                            SetupSensorFwTestState.TiltSensorState.TiltCloseDetected -> {
                                setStatusMessage(
                                    R.string.a97c0cc64b2b277346f3a97c981d96044,
                                    color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                                )
                                // Tilt windows and contact windows use different image pairs, even
                                // though they share the status strings and colors.
                                binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_twindow_test_closed)
                            }
                            SetupSensorFwTestState.TiltSensorState.TiltOpenDetected -> {
                                setStatusMessage(
                                    R.string.ae15497d58f30cc4d7bbddc15f176eeeb,
                                    color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                                )
                                binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_twindow_test_open)
                            }
                        }
                    }
                    is SetupSensorType.ContactWindow -> {
                        when (setupSensorType.sensorStatus) {
                            SetupSensorFwTestState.ContactSensorState.MagnetContact -> {
                                setStatusMessage(
                                    R.string.a97c0cc64b2b277346f3a97c981d96044,
                                    color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                                )
                                binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_window_magnet_test_closed)
                            }
                            SetupSensorFwTestState.ContactSensorState.NoMagnetContact -> {
                                setStatusMessage(
                                    R.string.ae15497d58f30cc4d7bbddc15f176eeeb,
                                    color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                                )
                                binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_window_magnet_test_open)
                            }
                        }
                    }
                }
            }
            is SetupSensorType.Garage -> {
                parentBinding.setupTextTitle.text = resources.getString(R.string.a7bfa13ba1a5ffc5c1880f72a19b3e527)
                // Unlike the other branches, the content description reuses the title string
                // itself.
                parentBinding.setupTextTitle.contentDescription = resources.getString(R.string.a7bfa13ba1a5ffc5c1880f72a19b3e527)
                parentBinding.setupTextDescription.text = resources.getString(R.string.a42ca40a3940c6f64246df43d7ad6c2c8)
                parentBinding.setupFragmentTextSecondaryAction.visibility = android.view.View.VISIBLE
                parentBinding.setupFragmentTextSecondaryAction.text =
                    resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me)
                binding.tvStatusHeader.visibility = android.view.View.VISIBLE
                // Both garage subtypes use the same open and closed images; only the state type
                // they are read from differs, for example TiltOpenDetected and NoMagnetContact
                // both end on the garage open image.
                when (setupSensorType) {
                    is SetupSensorType.ContactGarage -> when (setupSensorType.sensorStatus) {
                        SetupSensorFwTestState.ContactSensorState.NoMagnetContact -> {
                            setStatusMessage(
                                R.string.ae15497d58f30cc4d7bbddc15f176eeeb,
                                color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                            )
                            binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_garage_test_open)
                        }
                        SetupSensorFwTestState.ContactSensorState.MagnetContact -> {
                            setStatusMessage(
                                R.string.a97c0cc64b2b277346f3a97c981d96044,
                                color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                            )
                            binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_garage_test_closed)
                        }
                    }
                    is SetupSensorType.TiltBasedGarage -> when (setupSensorType.sensorStatus) {
                        SetupSensorFwTestState.TiltSensorState.TiltCloseDetected -> {
                            setStatusMessage(
                                R.string.a97c0cc64b2b277346f3a97c981d96044,
                                color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                            )
                            binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_garage_test_closed)
                        }
                        SetupSensorFwTestState.TiltSensorState.TiltOpenDetected -> {
                            setStatusMessage(
                                R.string.ae15497d58f30cc4d7bbddc15f176eeeb,
                                color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                            )
                            binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_garage_test_open)
                        }
                    }
                }
            }
            is SetupSensorType.WaterLeak -> {
                // This branch leaves the secondary action as it was, since it sets only the title,
                // description and status card.
                parentBinding.setupTextTitle.text = resources.getString(R.string.a89fa7eebe2c3eea9e0a2e9cede4f984b)
                parentBinding.setupTextTitle.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_fw_test_water_header_place_sensor_title)
                parentBinding.setupTextDescription.text = resources.getString(R.string.a6e7a0a073df4070487faaf7780dfdfb5)

                binding.cvStatus.visibility = android.view.View.VISIBLE
                // In range shows black text with the pass image, while out of range is the only
                // case in this method that uses the error color, paired with the fail image.
                when (setupSensorType.sensorStatus) {
                    SetupSensorFwTestState.RangeSensorState.InRange -> {
                        setStatusMessage(
                            R.string.ac59c7796dbdc9bbe033eb72264cad81c,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_rangefinder_pass)
                    }
                    SetupSensorFwTestState.RangeSensorState.OutOfRange -> {
                        setStatusMessage(
                            R.string.aec9cb5585049570a86eb9133dd4b5c5f,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorError)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_rangefinder_fail)
                    }
                }
            }
            is SetupSensorType.Motion -> {
                parentBinding.setupTextTitle.text = resources.getString(R.string.a8ac777f04e6c6dd2cd64c4fa84c96ab1)
                parentBinding.setupTextTitle.contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_fw_test_motion_title)
                parentBinding.setupTextDescription.text = resources.getString(R.string.aa22ee6bbd45e0647650c639820b6b397)

                binding.cvStatus.visibility = android.view.View.VISIBLE
                // Here the highlight color marks a detection and black marks no motion, the same
                // way highlight marks an open state and black a closed one in the branches above.
                when (setupSensorType.sensorStatus) {
                    SetupSensorFwTestState.MotionSensorState.MotionDetected -> {
                        setStatusMessage(
                            R.string.a05e9570c8b3c044204e52b807117dc7d,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorHighlight)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_motion_test_detected)
                    }
                    SetupSensorFwTestState.MotionSensorState.NoMotionDetected -> {
                        setStatusMessage(
                            R.string.a3e1ce203e0d5aefcffeab9ca4c2dc2d7,
                            color = AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorBlack)
                        )
                        binding.setupMainImage.setImageResource(com.lansalor.app.R.drawable.img_onboarding_sensor_motion_test_nomotion)
                    }
                }
            }
        }
    }

    /**
     * Takes an already-resolved color int, not a color resource id; every caller passes a value
     * from AttrUtil.getColorFromAttr, read from the current theme.
     */
    private fun setStatusMessage(@StringRes stringRes: Int, @ColorInt color: Int) {
        binding.tvStatusMessage.text = resources.getString(stringRes)

        binding.tvStatusMessage.setTextColor(color)
    }

    /**
     * Forwards the continue action to the presenter instead of advancing the flow here.
     */
    override fun onNextClick() {
        presenter.onContinueBtnClicked()
    }

    /**
     * Moves the setup flow to its next step through onNext.
     */
    override fun finish() {
        setupFlow.onNext()
    }

    override fun setError(errorMessage: String?) {
        TODO("Not yet implemented")
    }

    override fun setLoading(isLoading: Boolean) {
        TODO("Not yet implemented")
    }
}
