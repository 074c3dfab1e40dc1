/*
 * Hosts a two-page swipeable explanation of emergency response, with dot indicators and a
 * start-setup button, and acts as the MVP view for HowItWorksPresenter. The presenter is built
 * from an injected factory keyed by the location id from the navigation arguments. Page changes
 * and button clicks are forwarded to that presenter. The router navigates to one of three
 * following steps, and each step receives that same location id. Injection in onAttach must have
 * happened before createPresenter reads the factory.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2

import com.lansalor.commonresources.R as RString
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.howitworks.model.HowEmergencyResponseWorksStep
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentHowItWorksHostBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.tabs.TabLayoutMediator

import javax.inject.Inject

internal class HowEmergencyResponseWorksHostFragment :
    BaseNavigationViewFragment<HowEmergencyResponseWorksContract.View, HowItWorksPresenter>(
        layoutId = R.layout.fragment_how_it_works_host
    ), HowEmergencyResponseWorksContract.View {

    companion object {
        /**
         * Must match the two pages the adapter can build.
         */
        private const val PAGES_COUNT = 2
    }

    @Inject
    lateinit var howItWorksPresenterFactory: HowItWorksPresenter.HowItWorksPresenterFactory

    private val args: HowEmergencyResponseWorksHostFragmentArgs by navArgs()
    /**
     * Nullable because there is no binding while the view does not exist. Every use below goes
     * through ?. and silently does nothing in that case.
     */
    private val viewBinding: FragmentHowItWorksHostBinding? by viewBinding(bindingFactory = FragmentHowItWorksHostBinding::bind)

    override fun createPresenter(): HowItWorksPresenter {
        return howItWorksPresenterFactory.create(args.userLocationId)
    }

    /**
     * The getter builds a new stateless router on each access, and each target reads args when it
     * is called.
     */
    override val router: HowEmergencyResponseWorksContract.Router
        get() = object : HowEmergencyResponseWorksContract.Router {
            override fun navigateToAddressIssueStep() {
                findNavController().navigate(
                    HowEmergencyResponseWorksHostFragmentDirections
                        .actionHowEmergencyResponseWorksToIssueWithLocationAddressStep(args.userLocationId)
                )
            }

            override fun navigateToProvideInfoInEnglishStep() {
                findNavController().navigate(
                    HowEmergencyResponseWorksHostFragmentDirections
                        .actionHowEmergencyResponseWorksToProvideInfoInEnglishStep(args.userLocationId)
                )
            }

            override fun navigateToPhoneSetupStep() {
                findNavController().navigate(
                    HowEmergencyResponseWorksHostFragmentDirections
                        .actionHowEmergencyResponseWorksToEnterPhoneNumber(args.userLocationId)
                )
            }
        }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = SettingsEmergencyResponseUiComponentHolder.internal
        component.inject(this)
    }

    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun showStartSetupButton(isVisible: Boolean) {
        viewBinding?.startSetup?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Does nothing if the view is gone. The colors come from theme attributes, so the snackbar
     * follows the current theme.
     */
    override fun showErrorMessage() {
        viewBinding?.root?.let {
            it.showSnackbar(
                getString(RString.string.abf9413b3ca8abb578f76e04660fcb433),
                AttrUtil.getResourceFromAttr(requireContext(), RString.attr.emergencySnackBarBackground),
                AttrUtil.getResourceFromAttr(requireContext(), RString.attr.emergencySnackBarTextColor)
            )
        }
    }

    private fun initViews() = viewBinding?.apply {

        viewPager.adapter = HowEmergencyResponseWorksAdapter(
            PAGES_COUNT,
            this@HowEmergencyResponseWorksHostFragment
        )
        // The empty configure lambda leaves the tabs without text, so they serve only as page
        // dots. attach() is what creates the tabs and keeps them in sync with the pager.
        TabLayoutMediator(tabDots, viewPager, true, true) { _, _ -> }
            .attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reports the newly selected page to the presenter as a step. Nothing is sent if
                // the presenter is null.
                presenter?.onPageChanged(HowEmergencyResponseWorksStep.convertIntToStep(position))
            }
        })

        // Toolbar back uses the same back handling as the screen's back press.
        toolbar.setBackClickListener {
            this@HowEmergencyResponseWorksHostFragment.onHandleBackPress()
        }

        // Only forwards the click to the presenter; this fragment does no navigation of its own
        // here.
        startSetup.setOnClickListener {
            presenter?.onStartSetupButtonClick()
        }
    }
}
