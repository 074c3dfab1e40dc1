/*
 * Shows the user's basestations so one can be picked for mode selection, and offers arm and disarm
 * through a master switch. The presenter is built once in onCreate, bound to the view in
 * onCreateView, notified on resume and pause, and unbound in onDestroyView. It pushes a
 * SelectTriggeredDeviceState into setBaseLocationsState, which shows either a banner or the
 * gateway list with the master switch. User actions flow back through listeners the presenter
 * installs. Tapping an available gateway hands its location to the hosting activity.
 */
package com.lansalor.app.modes.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.lansalor.app.R
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.camera.ArloFragment
import com.lansalor.app.camera.mode.SetModeRepository
import com.lansalor.app.camera.mode.api.AutomationModeApi
import com.lansalor.app.camera.mode.api.BaseLocationModeApi
import com.lansalor.app.camera.mode.api.LegacyModeApi
import com.lansalor.app.camera.mode.api.ModeApiFactory
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.databinding.ModeViewBasestationSelectBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.modes.ILocationItemClicked
import com.lansalor.app.modes.ModeTabLocationsFragment
import com.lansalor.app.modes.adapter.ModeViewGatewayAdapter
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import kotlin.LazyThreadSafetyMode.NONE
import com.lansalor.commonresources.R as CR

class UserLocationsModeSelectBasestationFragment :
    ArloFragment(R.layout.mode_view_basestation_select),
    UserLocationsModeSelectBasestationView {

    /**
     * Created in onCreateView and cleared in onDestroyView, so it is non-null only while a view
     * exists; createRouter force-unwraps it and must be called inside that window.
     */
    private val navigator: UserLocationsModeSelectBasestationNavigator?
        get() = _navigator
    private var _navigator: UserLocationsModeSelectBasestationNavigator? = null
    private val presenter: UserLocationsModeSelectBasestationPresenter?
        get() = _presenter
    /**
     * Outlives view recreation: it is assigned once in onCreate and only unbound, never cleared,
     * in onDestroyView.
     */
    private var _presenter: UserLocationsModeSelectBasestationPresenter? = null
    private var _binding: ModeViewBasestationSelectBinding? = null
    /**
     * Throws a NullPointerException outside the onCreateView to onDestroyView window, so every
     * view callback below relies on the presenter calling it only while the view is alive, which
     * post enforces.
     */
    private val binding get() = _binding!!

    /**
     * These listeners are installed by the presenter through the set methods and stay null until
     * then, so every call site uses a safe call and an early tap simply does nothing.
     */
    private var actionListener: UserLocationsModeSelectBasestationView.OnActionListener? = null
    private var masterSwitchActionListener: UserLocationsModeSelectBasestationView.MasterSwitchActionListener? =
        null
    private var refreshListener: UserLocationsModeSelectBasestationView.OnRefreshListener? = null
    private var onLocationClickedListener: ILocationItemClicked? = null

    /**
     * Created with the fragment and reused across views; setBaseLocationsState replaces its
     * backing list in place rather than creating a new adapter.
     */
    private val listAdapter: ModeViewGatewayAdapter = ModeViewGatewayAdapter(
        objects = ArrayList(),
        itemClickListener = object : ModeViewGatewayAdapter.ItemClickListener {
            override fun onItemClick(gatewayItem: GatewayItem) {
                setGatewayItemSelected(gatewayItem)
            }
        }
    )

    /**
     * Deferred because it needs resources, which are unavailable before attach; NONE is enough
     * since only main-thread UI code touches it.
     */
    private val gatewayListItemAdapter by lazy(NONE) { GatewayListItemAdapter(resources) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast with an IllegalStateException if the host activity does not implement the
        // click interface, since gateway taps have nowhere else to go.
        onLocationClickedListener = activity as? ILocationItemClicked ?: error("${ activity?.localClassName } must implement ${ILocationItemClicked::class.simpleName}")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _navigator = UserLocationsModeSelectBasestationNavigator(requireContext())

        _binding = ModeViewBasestationSelectBinding.inflate(inflater).apply {

            // Banner parts and the master switch start hidden so nothing shows before the
            // presenter delivers the first state.
            val banner = this.banner
            banner.root.isVisible = false
            banner.dismiss.isVisible = false
            banner.newLabel.isVisible = false
            banner.secondaryAction.isVisible = false

            this.masterSwitch.run {
                isVisible = false
                // The listener is read when the click happens, so one installed after inflation
                // still receives arm and disarm taps.
                setOnArmClickListener{ masterSwitchActionListener?.onArmAction() }
                setOnDisarmClickListener{ masterSwitchActionListener?.onDisarmAction() }
            }

            basestationRecyclerview.adapter = listAdapter
        }

        // Bound only after _binding is assigned, because the presenter may call view methods that
        // dereference binding straight away.
        presenter?.bind(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Paired with onViewInvisible in onPause, so the presenter is told whenever the screen
        // becomes visible or hidden.
        presenter?.onViewVisible()
    }

    override fun setActionListener(listener: UserLocationsModeSelectBasestationView.OnActionListener?) {
        actionListener = listener
    }

    override fun setMasterSwitchListener(listener: UserLocationsModeSelectBasestationView.MasterSwitchActionListener?) {
        masterSwitchActionListener = listener
    }

    override fun createRouter() =
        UserLocationsModeSelectBasestationRouter(navigator!!)

    override fun startLoading() {
        // do nothing
    }

    override fun stopLoading() {
        // do nothing
    }

    /**
     * Exactly one of banner or list with master switch is visible per state; the banner is reused
     * with different texts and action visibility for the two empty cases.
     */
    override fun setBaseLocationsState(state: SelectTriggeredDeviceState) {
        val binding = this.binding

        when (state) {
            is SelectTriggeredDeviceState.NoDevices -> {
                binding.masterSwitch.isVisible = false
                binding.basestationRecyclerview.isVisible = false
                binding.banner.run {
                    root.isVisible = true
                    action.isVisible = true
                    // Re-set on every NoDevices state, replacing the previous listener;
                    // actionListener is read at click time.
                    action.setOnClickListener { actionListener?.onAddDeviceAction() }
                    action.text = getString(CR.string.system_setup_activity_add_device)
                    title.text = getString(CR.string.afed214b01789b852e65ab5eaec3bb2d9)
                    description.text = getText(CR.string.a9e723d753f055669367787874f9d9aea)
                    description.isVisible = true
                }
            }

            is SelectTriggeredDeviceState.NoAccessToSharedDevices -> {
                binding.masterSwitch.isVisible = false
                binding.basestationRecyclerview.isVisible = false
                binding.banner.run {
                    root.isVisible = true
                    action.isVisible = false
                    description.isVisible = false
                    title.text = getString(CR.string.aed2a21ca3a2fdc9225d378bddb6dc0ab)
                }
            }

            is SelectTriggeredDeviceState.HasTriggeredDevices -> {
                binding.masterSwitch.isVisible = true
                binding.basestationRecyclerview.isVisible = true
                binding.banner.root.isVisible = false

                // The whole list is swapped and redrawn: a list of three gateways followed by a
                // state with two yields exactly two rows, with no diffing.
                val newGatewayList = gatewayListItemAdapter.convert(state)
                listAdapter.objects.replaceContent(newGatewayList)
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun showDevicesArmedMessage() {
        binding.root.showSnackbar(
            CR.string.a39a13fb8aae3054cd7b899de01a6444f,
            AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent),
            AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.textColorTertiary)
        )
    }

    override fun showDevicesDisarmedMessage() {
        binding.root.showSnackbar(
            CR.string.ad04db58fde8327e8e77ceb3b257394ca,
            AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent),
            AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.textColorTertiary)
        )
    }

    override fun showOperationFailedMessage() {
        binding.root.showSnackbar(
            CR.string.a7d83acb21a442fd8058a67e385a37bcd,
            AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.textColorHighlight),
            AttrUtil.getResourceFromAttr(requireContext(), android.R.attr.textColorTertiary)
        )
    }

    override fun setGatewayItemSelected(gatewayItem: GatewayItem) {
        // Taps on unavailable gateways are ignored without feedback; both adapter clicks and
        // presenter calls go through this check.
        if (gatewayItem.gatewayState.isAvailable()) {
            onLocationClickedListener?.onLocationClicked(gatewayItem.baseLocation)
        }
    }

    override fun setIsArmingActive(isActive: Boolean) {
        binding.masterSwitch.setArming(isActive)
    }

    override fun setIsDisarmingActive(isActive: Boolean) {
        binding.masterSwitch.setDisarming(isActive)
    }

    override fun showBabyCameraDisarmWarning(deviceNames: List<String>) {
        // The alert is shown against this fragment with the given device names.
        DisarmBabyCameraAlertCreator(resources, deviceNames).createAndShowAlert(this)
    }

    override fun setRefreshListener(listener: UserLocationsModeSelectBasestationView.OnRefreshListener) {
        refreshListener = listener
    }

    /**
     * No-op until the presenter has installed a refresh listener.
     */
    fun refresh() {
        refreshListener?.onRefresh()
    }

    override fun finish() { activity?.onBackPressed() }

    /**
     * Returns true as soon as the runnable is queued on the UI thread, even if it is later
     * skipped; returns false only when the fragment has no activity.
     */
    override fun post(runnable: () -> Unit): Boolean {
        val activity = activity
        if (null != activity) {
            activity.runOnUiThread {
                // The view check comes first because viewLifecycleOwner throws when there is no
                // view, so the short-circuit keeps this from crashing after onDestroyView.
                if (null != this.view && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable()
                } else {
                    ArloLog.w(ModeTabLocationsFragment.TAG, "post called after view destroyed")
                }
            }
            return true
        }

        return false
    }

    override fun onPause() {
        super.onPause()
        presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _navigator = null
        // The adapter is a fragment field, so detaching it lets the destroyed RecyclerView be
        // released instead of staying referenced through the adapter.
        _binding?.basestationRecyclerview?.adapter = null
        _binding = null
        _presenter?.unbind()
    }

    override fun onDetach() {
        // Drops the activity reference so the fragment does not hold its host after detach.
        onLocationClickedListener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here, before onCreateView binds it, so presenter state survives view destruction
        // and recreation.
        _presenter = createPresenter()
    }

    private fun createPresenter(): UserLocationsModeSelectBasestationPresenter {
      // Builds the mode API stack on the shared HttpApi instance: the automation and legacy APIs,
      // combined by a factory and wrapped by the base-location API.
      val httpApi = HttpApi.getInstance()
      val baseLocationsModeSelectApi = BaseLocationModeApi(
          httpApi,
          ModeApiFactory(
              automationModeApi = AutomationModeApi(httpApi),
              legacyModeApi = LegacyModeApi(deviceApiProvider = { device ->
                  DeviceFirmwareApiUtils.getFirmwareApi(device as BaseArloDeviceModule)
              })
          )
      )

    // Repositories, preferences, device utilities and automation config come from shared providers
    // and singletons; only the set-mode repository is built fresh for each presenter.
    return UserLocationsModeSelectBasestationPresenter(
        userLocationsRepository = provideUserLocationsRepository(),
        preferencesManager = PreferencesManagerProvider.getPreferencesManager(),
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
        deviceUtils = DeviceUtils.getInstance(),
        setModeRepository = SetModeRepository(baseLocationsModeSelectApi, AppSingleton.getInstance().getGeoLocationManager()),
        automationConfig = ArloAutomationConfig.getInstance())
    }
}
