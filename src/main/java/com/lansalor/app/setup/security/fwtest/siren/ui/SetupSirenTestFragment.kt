/*
 * Shows a press-to-test siren control during setup and draws each siren test state that the
 * presenter pushes. The presenter is built from the device unique id in the fragment arguments,
 * and when it binds it passes itself back through setActionListener. Taps on the button or its
 * label then call toggleSirenActivation. While a request is pending, setLoading shows progress and
 * ignores taps, and Next goes to the presenter, which calls finish to advance the setup flow.
 */
package com.lansalor.app.setup.security.fwtest.siren.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SettingsSirenFwTestFragmentBinding
import com.lansalor.app.databinding.SetupSimpleFragmentBinding
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.logging.ArloEventLogger
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.setup.security.fwtest.flow.domain.model.SetupSensorFwTestState
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class SetupSirenTestFragment : SetupBaseViewFragment<SetupSirenTestContract.View, SetupSirenTestContract.Presenter>(), SetupSirenTestContract.View {

	private var binding: SettingsSirenFwTestFragmentBinding? = null
	private var parentBinding: SetupSimpleFragmentBinding? = null
	private var actionListener: SetupSirenTestContract.ActionListener? = null

	/**
	 * Returns null when the arguments carry no id, no siren device matches it, or the device has
	 * no siren module; otherwise it wires the analytics-backed interactors into the presenter.
	 */
	override fun createPresenter(): SetupSirenTestContract.Presenter? {
		val deviceUniqueId = arguments?.getString("com.lansalor.app.UNIQUE_ID")
		val sirenDevice: SecuritySirenInfo? = deviceUniqueId?.let {
			DeviceUtils.getInstance().getDeviceByUniqueId(it, SecuritySirenInfo::class.java)
		}

		sirenDevice?.takeIf { it.securitySirenModule != null }?.let {
			// The module is read from the property again, so requireNotNull gives it a non-null
			// type that the takeIf check cannot carry into this lambda.
			val securitySirenModule = requireNotNull(it.securitySirenModule)
			val analytics = ArloEventLogger()
			val sirenManualActivationEventInteractor = SirenManualActivationEventInteractor(analytics)
			val updateSirenSwitchingToStateInteractor = UpdateSirenSwitchingToStateInteractor()
			val setSirenStateInteractor = SetSirenStateInteractor(sirenManualActivationEventInteractor, updateSirenSwitchingToStateInteractor)
			return SetupSirenTestPresenter(securitySirenModule, setSirenStateInteractor)
		}
		return null
	}

	override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The base class builds the outer setup layout; its root is what this method returns and
		// what parentBinding is bound to.
		val view = super.onCreateContentView(inflater, container, savedInstanceState)
		// Inflated without attaching, so that setMainContentView below can place the content
		// inside the outer layout.
		binding = SettingsSirenFwTestFragmentBinding.inflate(inflater, container, false)
		parentBinding = view?.let { SetupSimpleFragmentBinding.bind(it) }

		// set button actions
		binding?.testButton?.setOnClickListener {
			actionListener?.toggleSirenActivation()
		}

		binding?.testButtonText?.setOnClickListener {
			actionListener?.toggleSirenActivation()
		}

		setMainContentView(binding?.root)

		setSecondaryActionVisible(false)
		return view
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The bindings are dropped with the view, and every later use goes through a null-safe
		// call, so calls made after this point do nothing.
		binding = null
		parentBinding = null
	}

	override fun setActionListener(actionListener: SetupSirenTestContract.ActionListener) {
		this.actionListener = actionListener
	}

	override fun setError(errorMessage: String?) {
	}

	override fun setSirenState(data: SetupSensorFwTestState.SirenTestState) {
		// Any new state ends the loading phase, which also restores the toggle click handlers.
		setLoading(false)
		when (data) {
			SetupSensorFwTestState.SirenTestState.Off -> {
				binding?.apply {
					testButtonText.text = getString(R.string.mode_wiz_label_sound_siren)
					context?.let { testButtonText.setTextColor(AttrUtil.getColorFromAttr(it, android.R.attr.textColorLink)) }
					testButton.setImageResource(com.lansalor.app.R.drawable.img_floodlight_press_to_test)
				}
				setSecondaryActionVisible(false)
				setNextButtonEnabled(true)
			}
			is SetupSensorFwTestState.SirenTestState.On -> {
				binding?.apply {
					testButtonText.text = getString(R.string.aca27bcfd990e9d562181f89729b4215d)
					context?.let { testButtonText.setTextColor(AttrUtil.getColorFromAttr(it, android.R.attr.textColorLink)) }
					testButton.setImageResource(com.lansalor.app.R.drawable.img_floodlight_press_to_test)
				}
				setSecondaryActionVisible(false)
				// Next stays disabled while the siren is on, so the flow can advance only once the
				// siren is off or has failed.
				setNextButtonEnabled(false)
			}
			SetupSensorFwTestState.SirenTestState.Error -> {
				binding?.apply {
					testButtonText.text = getString(R.string.maple_siren_onboarding_test_siren_error)
					context?.let { testButtonText.setTextColor(AttrUtil.getColorFromAttr(it, R.attr.uiColorError)) }
					testButton.setImageResource(com.lansalor.app.R.drawable.img_testing_error)
				}
				setSecondaryActionVisible(true)
				setNextButtonEnabled(true)
			}
		}
	}

	override fun onNextClick() {
		// The presenter answers by calling finish on this view, which moves the setup flow on.
		presenter.onNextAction()
	}

	override fun setLoading(isLoading: Boolean) {
		if (isLoading) {
			binding?.testButtonText?.gone()
			binding?.testProgress?.visible()
			// Taps are ignored while a request runs, so repeated presses cannot start a second
			// toggle before the first one completes.
			binding?.testButton?.setOnClickListener { /* no-op during loading */ }
			binding?.testButtonText?.setOnClickListener { /* no-op during loading */ }
		} else {
			binding?.testProgress?.gone()
			binding?.testButtonText?.visible()
			binding?.testButton?.setOnClickListener { actionListener?.toggleSirenActivation() }
			binding?.testButtonText?.setOnClickListener { actionListener?.toggleSirenActivation() }
		}
	}

	override fun finish() {
		setupFlow.onNext()
	}
}
