/*
 * Hosts the screen where the user switches devices on or off for one location, whose id comes from
 * the navigation arguments. The presenter is built by an injected factory from that id, a
 * VideoVerificationDevicesDisplayAdapter over the cached emergency location, and a RouterImpl. The
 * fragment forwards list toggles, terms clicks and continue clicks to the presenter, and shows
 * what the presenter pushes back through the View methods. Injection in onAttach must come before
 * createPresenter reads the lateinit factory and interactor.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.SetUpVideoVerificationSelectFragmentBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.extensions.string.toUpperCaseLocaleInsensitive
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.lansalor.web.viewer.WebActivity
import javax.inject.Inject

class SetUpVideoVerificationSelectFragment :
    BaseNavigationViewFragment<SetUpVideoVerificationSelectContract.View, SetUpVideoVerificationSelectPresenter>(
        R.layout.set_up_video_verification_select_fragment
    ),
    SetUpVideoVerificationSelectContract.View {

    @Inject
    lateinit var setUpVideoVerificationSelectPresenterFactory: SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory

    @Inject
    lateinit var getEmergencyLocationFromCacheInteractor: GetEmergencyLocationFromCacheInteractor

    private val args: SetUpVideoVerificationSelectFragmentArgs by navArgs()

    /**
     * Built along with the fragment, before any presenter exists. The safe call drops toggles made
     * while presenter is null.
     */
    private val adapter =
        SetUpVideoVerificationDevicesAdapter { deviceUniqueId, checked ->
            presenter?.onDeviceSelected(deviceUniqueId, checked)
        }

    /**
     * Nullable because it follows the view's lifetime. Every use goes through a safe call, so
     * updates that arrive while there is no view do nothing.
     */
    private val binding: SetUpVideoVerificationSelectFragmentBinding? by viewBinding(
        SetUpVideoVerificationSelectFragmentBinding::bind
    )

    override fun createPresenter(): SetUpVideoVerificationSelectPresenter {
        return setUpVideoVerificationSelectPresenterFactory.create(
            args.userLocationId,
            VideoVerificationDevicesDisplayAdapter(
                args.userLocationId,
                getEmergencyLocationFromCacheInteractor
            ),
            RouterImpl()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields. Reading either lateinit property before this point throws.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {

            selectRecycler.adapter = adapter

            selectTos.setOnClickListener {
                presenter?.onTosClick()
            }

            selectButtonContinue.setOnClickListener {
                presenter?.onContinue()
            }

            dialogToolbar.setBackClickListener {
                onHandleBackPress()
            }
        }
    }

    override fun startLoading() {
        binding?.progressBarBlock?.visible()
    }

    override fun stopLoading() {
        binding?.progressBarBlock?.gone()
    }

    override fun showError() {
        // Shown on the window's decor view so it spans the whole activity, with background and
        // text color resolved from theme attributes.
        requireActivity().window.decorView.showSnackbar(
            text = getString(com.lansalor.commonresources.R.string.abf9413b3ca8abb578f76e04660fcb433),
            background = AttrUtil.getResourceFromAttr(
                requireContext(),
                com.lansalor.commonresources.R.attr.emergencySnackBarBackground
            ),
            textColor = AttrUtil.getResourceFromAttr(
                requireContext(),
                com.lansalor.commonresources.R.attr.emergencySnackBarTextColor
            )
        )
    }

    override fun setItems(items: List<VideoVerificationDevicesDisplay>) {
        // submitList diffs the new list against the current one with the adapter's diff callback.
        adapter.submitList(items)
    }

    override fun setLocationName(locationName: String) {
        // For example, a location named Main Office gives the result of
        // toUpperCaseLocaleInsensitive on that name, then one space, then the cw_CAMERAS string.
        binding?.selectListTitle?.text =
            "${locationName.toUpperCaseLocaleInsensitive()} ${
                getString(
                    com.lansalor.commonresources.R.string.cw_CAMERAS
                )
            }"
    }

    /**
     * Inner so it can reach findNavController and requireContext, which means its calls only work
     * while the fragment is attached.
     */
    inner class RouterImpl : SetUpVideoVerificationSelectContract.Router {
        override fun navigateToAllSet() {
            findNavController().navigate(R.id.allSetStep)
        }

        override fun navigateToTermsOfService(termsOfServiceLink: String) {
            WebActivity.start(requireContext(), termsOfServiceLink)
        }
    }

    companion object {
        /**
         * Same text as the userLocationId argument read through navArgs, so a fragment made by
         * getInstance gets its location id that way.
         */
        private const val LOCATION_ID_BUNDLE_KEY = "userLocationId"

        fun getInstance(locationId: String): SetUpVideoVerificationSelectFragment {
            return SetUpVideoVerificationSelectFragment().apply {
                arguments = bundleOf(
                    LOCATION_ID_BUNDLE_KEY to locationId
                )
            }
        }
    }
}
