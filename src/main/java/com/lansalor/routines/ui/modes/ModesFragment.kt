/*
 * Fragment that acts as the modes screen View. Mode settings state is converted into card items
 * and submitted to the card list. Banner, progress and card taps map onto view changes or
 * actionListener calls. The presenter is built from RoutinesModule dependencies. The Router opens
 * mode details, a web page, or the activity's exception sensor override.
 */
package com.lansalor.routines.ui.modes

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.lansalor.base.function.Adapter
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.RoutinesModuleListener
import com.lansalor.routines.databinding.ModesFragmentBinding
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.user.interactor.GetModesEducationAvailabilityInteractor
import com.lansalor.routines.domain.user.interactor.SetIsClickedDismissEducationBannerInteractor
import com.lansalor.routines.domain.user.interactor.ShouldShowModesEducationInteractor
import com.lansalor.routines.ui.common.StartFlowMode
import com.lansalor.routines.ui.modes.adapter.ModeCardAdapter
import com.lansalor.routines.ui.modes.adapter.ModeCardItem
import com.lansalor.routines.ui.modes.adapter.ModeCardItemConverter
import com.lansalor.routines.ui.modes.adapter.ModesAdapter
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState
import com.lansalor.routines.ui.tabs.RoutinesTabsFragmentDirections
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.web.viewer.WebActivity
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

internal class ModesFragment : BaseNavigationViewFragment<ModesContract.View, ModesContract.Presenter>(R.layout.modes_fragment),
        ModesContract.View, ModesAdapter.ModeConfigActionListener {

    /**
     * Every use goes through ?., so taps that come before something assigns a listener are
     * dropped.
     */
    override var actionListener: ModesContract.ActionListener? = null
    /**
     * Nullable, so each setter below does nothing while the fragment has no view.
     */
    private val binding by viewBinding(ModesFragmentBinding::bind)
    private val modeCardAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Card config taps go straight to actionListener, the same path as onModeConfigAction
        // below.
        ModeCardAdapter { modeType -> actionListener?.onModeConfigAction(modeType) }
    }
    private val modeCardItemConverter: Adapter<ModeSettingsInfoState.Container, List<ModeCardItem>> by lazyUnsafe {
        // Needs resources, so it is created lazily on first setModeSettingsInfo, when the fragment
        // is attached.
        ModeCardItemConverter(resources)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI runs after super so that the view exists for binding.
        initUI()
    }

    private fun initUI() {
        binding?.run {
            modes.run {
                // The list's own size does not change with its content, so RecyclerView can skip
                // relayout on item changes.
                setHasFixedSize(true)
                adapter = modeCardAdapter
            }

            educationBanners.setOnDismissClickListener { actionListener?.onDismiss() }
        }
    }

    override fun setModeSettingsInfo(state: ModeSettingsInfoState.Container) {
        binding?.run {
            // Conversion happens inside binding?.run, so it is skipped entirely when there is no
            // view.
            val itemList = modeCardItemConverter.convert(state)

            modeCardAdapter.submitList(itemList)
        }
    }

    override fun setEducationBannersVisibility(visible: Boolean) {
        binding?.educationBanners?.isVisible = visible
    }

    /**
     * Same forwarding as the card adapter lambda, for callers that use the ModesAdapter listener
     * interface.
     */
    override fun onModeConfigAction(modeType: ModeType) {
        actionListener?.onModeConfigAction(modeType)
    }

    /**
     * The current location id is read once here, so the presenter keeps that location for its
     * lifetime.
     */
    override fun createPresenter(): ModesContract.Presenter =
            ModesPresenter(
                RoutinesModule.locationsDataSource.value.getCurrentLocationId(),
                RoutinesModule.modesRepository,
                RoutinesModule.activeModeRepository,
                RoutinesModule.rulesRepository,
                RoutinesModule.offlineSecurityHubsProvider,
                ShouldShowModesEducationInteractor(
                    RoutinesModule.educationBannerProvider.value,
                    GetModesEducationAvailabilityInteractor(RoutinesModule.userAccountDataProvider.value)
                ),
                SetIsClickedDismissEducationBannerInteractor(RoutinesModule.educationBannerProvider.value),
                RoutinesModule.getCurrentLocationUserRoleInteractor.value,
                RoutinesModule.getOfflineDevicesInteractorFactory.value,
                GetDeviceByDeviceIdInteractor(RoutinesModule.devicesProvider)
            )

    override fun getRouter(): ModesContract.Router = object : ModesContract.Router {
        // Opens the URL in a separate activity rather than within this navigation graph.
        override fun toLearnMore(url: String) = WebActivity.start(requireContext(), url)

        override fun toModeSettings(modeType: ModeType) {
            // Uses the tabs screen's directions, so the found nav controller must be the one
            // hosting the routines tabs graph.
            RoutinesTabsFragmentDirections.toModeDetails(StartFlowMode.ModesFlow(modeType))
                    .navigateWith(findNavController())
        }

        override fun toExceptionSensorOverride(modeType: ModeType) {
            (activity as? RoutinesModuleListener)?.launchExceptionSensorOverride(modeType)
        }
    }

    override fun startLoading() {
        // The progress view lives inside the included progress layout; without a view, nothing
        // changes.
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isVisible = false
    }
}
