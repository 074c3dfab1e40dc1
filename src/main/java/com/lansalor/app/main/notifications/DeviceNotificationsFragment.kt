/*
 * Shows a device's notifications in a RecyclerView and wires up the presenter for that device.
 * createPresenter finds the device from the navigation arguments and builds the presenter with its
 * notification factory, dismiss manager, action manager and scenario interactor. Adapter taps,
 * dismissals and refreshes all go through the ActionListener passed to setActionButtonListener,
 * which stays null until then. The list is refreshed on every resume, and view-bound state is
 * released in onDestroyView, while the adapter lives as long as the fragment.
 */
package com.lansalor.app.main.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.DeviceNotificationsFragmentBinding
import com.lansalor.app.devices.getDeviceByUniqueIdDistinctId
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.device.devicenotifications.mappers.NotificationScenarioRankToDeviceNotificationTypeMapper
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.getSupportActionBar
import com.lansalor.commonresources.R

class DeviceNotificationsFragment :
    BaseNavigationViewFragment<DeviceNotificationsContract.View, BasePresenter<DeviceNotificationsContract.View>>(),
    DeviceNotificationsContract.View {

    /**
     * Nullable because it exists only between onCreateView and onDestroyView; other methods use
     * safe calls, so calls made after the view is gone do nothing.
     */
    private var binding: DeviceNotificationsFragmentBinding? = null
    private val args: DeviceNotificationsFragmentArgs by navArgs()

    /**
     * Null until setActionButtonListener is called; until then, taps, dismissals and refresh
     * requests are dropped.
     */
    private var actionListener: DeviceNotificationsContract.ActionListener? = null

    /**
     * Created once per fragment instance, so it survives view recreation. The second argument of
     * the action callback is ignored.
     */
    private val adapter = DeviceNotificationsRecyclerAdapter(
        { action, _ -> actionListener?.action(action) },
        { notification -> actionListener?.onDismissNotification(notification) }
    )


    override fun createPresenter(): DeviceNotificationsPresenter {
        // checkNotNull throws IllegalStateException if no device matches the uniqueId in the
        // arguments, so the screen cannot open without a known device.
        val device = checkNotNull(DeviceUtils.getInstance().getDeviceByUniqueIdDistinctId(args.propertiesData.uniqueId))
        val notificationScenarioListsFactory = provideNotificationScenarioListsFactory(device)
        return DeviceNotificationsPresenter(
            args.propertiesData,
            DeviceNotificationsFactory(
                NotificationScenarioRankToDeviceNotificationTypeMapper(),
                device,
                provideServicePlanRepository(),
                provideUserLocationsRepository(),
                requireContext()
            ),
            DismissDeviceNotificationManager(
                device,
                AppSingleton.getInstance().moduleProvider.localDeviceFlagStorageModule.localDeviceFlagStorageRepository,
                VuezoneModel.getArloSmart(),
                DismissNotificationAlertCreator(resources, this)
            ),
            NotificationActionManager(
                requireContext(),
                device,
                object : NotificationListener {
                    override fun refreshNotifications() {
                        actionListener?.refresh()
                    }

                    override fun showProgress() {
                        startLoading()
                    }

                    override fun hideProgress() {
                        stopLoading()
                    }

                },
                NotificationActionRouterImpl(
                    NotificationNavigator(requireContext()),
                    requireActivity()
                )
            ),
            GetListOfScenariosInteractor(
                notificationScenarioListsFactory,
                NotSuitableScenariosFilter(),
                ConflictingScenariosFilter(
                    DefaultConflictingScenariosProvider()
                ),
                ScenariosRanker(
                    ResultToRankedResultNotificationScenarioMapper(
                        DefaultRankProvider()
                    )
                )
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceNotificationsFragmentBinding.inflate(inflater, container, false)
        // Forcing the value is safe here, because binding was assigned on the line above.
        return binding!!.root
    }

    private fun setupSupportToolbar() {
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.title = getString(R.string.mode_wiz_tittle_notifications)
        addMenuProvider(onMenuItemSelected = {
            when (it.itemId) {
                android.R.id.home -> {
                    // Up first tries to pop the navigation back stack; when there is nothing to
                    // pop, it falls back to the activity's back press.
                    if (!findNavController().navigateUp()) {
                        requireActivity().onBackPressed()
                    }
                    // Returning true marks the home item as handled, and every other item returns
                    // false.
                    true
                }
                else -> false
            }
        }, owner = viewLifecycleOwner, state = Lifecycle.State.RESUMED)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only while the binding exists, which onCreateView ensures at this point.
        binding?.let { binding ->
            setupSupportToolbar()
            binding.notificaitons.layoutManager = LinearLayoutManager(context)
            binding.notificaitons.adapter = adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests fresh notifications on every resume, so the list reloads whenever the screen
        // returns to the foreground. It does nothing if no listener has been set yet.
        actionListener?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached before the binding is dropped, so the RecyclerView stops holding
        // the fragment-scoped adapter once the view is gone.
        binding?.notificaitons?.adapter = null
        binding = null
    }

    override fun setNotifications(deviceNotifications: List<DeviceNotification>) {
        adapter.setItems(deviceNotifications)
    }

    override fun setActionButtonListener(actionListener: DeviceNotificationsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun startLoading() {
        // Both loading methods do nothing once the view is gone, because binding is then null.
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isVisible = false
    }
}
