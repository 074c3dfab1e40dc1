/*
 * Shows the package detection settings for one user location as a list of cameras that can be
 * reordered by drag and drop. The location id travels in the fragment arguments built by
 * createArguments, and createPresenter reads it back, so the fragment must be created with those
 * arguments. The presenter fills the view through setLocationName and setData and registers itself
 * through setActionListener. Toolbar clicks and list drops go back to it through that listener.
 * Injection in onAttach has to happen before the presenter factory is used.
 */
package com.lansalor.app.settings.packagedetection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsArloSmartPackageDetectionBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.di.component.LocationSettingsUiComponentHolder
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionView.OnActionListener
import com.lansalor.app.settings.smartdevices.PackageDetectionDevicesDataModel
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemAdapter
import com.lansalor.app.settings.smartdevices.adapter.ArrayItemDropDownHandler
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.setup.DeviceSupport
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class SettingsUserLocationPackageDetectionFragment : BaseSettingsViewFragment(R.layout.settings_arlo_smart_package_detection), SettingsUserLocationPackageDetectionView {

	@Inject
	lateinit var settingsPackageDetectionPresenterFactory: SettingsPackageDetectionPresenterFactory

	/**
	 * Stays null until setActionListener is called, and every callback uses a safe call, so clicks
	 * or drops before then do nothing.
	 */
	private var actionListener: OnActionListener? = null
	private var _binding: SettingsArloSmartPackageDetectionBinding? = null
	/**
	 * Throws if used outside the span from onCreateView to onDestroyView.
	 */
	private val binding get() = _binding!!
	/**
	 * Built on the first setData call, which needs the fragment's resources.
	 * LazyThreadSafetyMode.NONE skips locking, so only one thread may touch it.
	 */
	private val itemAdapter: SettingsUserLocationPackageDetectionArrayItemAdapter by lazy(LazyThreadSafetyMode.NONE) {
		SettingsUserLocationPackageDetectionArrayItemAdapter(resources)
	}
	private var _listAdapter: ArrayItemAdapter? = null
	private val listAdapter get() = _listAdapter!!

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Fills the lateinit factory, and createPresenter throws if it reads the factory before
		// this runs.
		LocationSettingsUiComponentHolder.internal.inject(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = SettingsArloSmartPackageDetectionBinding.inflate(inflater)
		with (binding.arloToolbar) {
			showActionButton(com.lansalor.commonresources.R.drawable.ic_help_ui_color_icon) { actionListener?.onHelpAction() }
			setBackClickListener(::onBack)
		}
		with (binding.settingsSettingsArloSmartPackageDetectionListview) {
			// A new adapter is made for each view and dropped in onDestroyView, so it never
			// outlives the list view it serves.
			_listAdapter = ArrayItemAdapter(requireContext(), R.layout.manage_camera_order_layout)
			this.adapter = listAdapter
			isLongClickable = true
			// Dropping an item activates or deactivates the camera it stands for
			setCrossDropListViewListener(ArrayItemDropDownHandler(
					{ actionListener?.onActivateCameraAction(it) },
					{ actionListener?.onDeactivateCameraAction(it) }))
		}
		return binding.root
	}

	/**
	 * If the arguments or the id under this key are missing, requireNotNull throws an
	 * IllegalArgumentException with the given message.
	 */
	override fun createPresenter(bundle: Bundle?): SettingsPresenter<SettingsUserLocationPackageDetectionView> =
		settingsPackageDetectionPresenterFactory.create(requireNotNull(arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)) {
			"No location id provided"
		})

	override fun setActionListener(listener: OnActionListener?) {
		this.actionListener = listener
	}

	override fun createRouter(): SettingsUserLocationPackageDetectionRouter {
		return SettingsUserLocationPackageDetectionRouter(navigator, TutorialItemsProvider(resources), DeviceSupport.getInstance())
	}

	override fun setLocationName(name: String) {
		binding.arloToolbar.subtitle = name
	}

	override fun setData(data: PackageDetectionDevicesDataModel) {
		// The adapter and the list view both get the same converted items, but the list view gets
		// its own ArrayList copy of the list.
		itemAdapter.convert(data).let {
			listAdapter.setItems(it)
			binding.settingsSettingsArloSmartPackageDetectionListview.setItemsList(ArrayList(it))
		}
	}

	override fun displayOperationFailedError() {
		VuezoneModel.reportUIError(null, getString(R.string.error_try_again))
	}

	override fun onDestroyView() {
		// Calling setData after this point throws through the !! getters.
		_binding = null
		_listAdapter = null
		super.onDestroyView()
	}

	companion object {

		private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

		fun createArguments(locationId: String) = bundleOf(USER_LOCATION_ID_BUNDLE_KEY to locationId)

	}

}
