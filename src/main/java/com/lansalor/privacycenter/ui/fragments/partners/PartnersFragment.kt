/*
 * Shows the partners screen as the passive view of PartnersPresenter. It inflates the layout,
 * forwards learn-more and connected-accounts taps to the actionListener the presenter assigns, and
 * applies the visibility and enabled states the presenter pushes back. Routers built on the
 * NavController let the presenter trigger navigation, and the banner and scroll properties feed
 * the inherited resizable-banner behaviour.
 */
package com.lansalor.privacycenter.ui.fragments.partners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.FragmentPartnersBinding
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.ScrollWithResizableBannerFragment
import com.lansalor.privacycenter.ui.tabs.MainTabKbArticleRouterImpl
import com.lansalor.privacycenter.ui.tabs.MainTabsFragmentDirections

internal class PartnersFragment : ScrollWithResizableBannerFragment<PartnersView, PartnersPresenter>(), PartnersView {

    private var _binding: FragmentPartnersBinding? = null
    /**
     * Non-null accessor, valid only between onCreateView and onDestroyView; using it outside that
     * window throws a NullPointerException.
     */
    private val binding get() = _binding!!
    override var actionListener: PartnersView.ActionListener? = null

    /**
     * Reads _binding directly, so the base class gets null instead of an exception when no view
     * exists.
     */
    override val contentContainerView: View?
        get() = _binding?.contentContainer
    override val scrollView: View?
        get() = _binding?.contentScroll
    override val minimumBannerHeight: Int
        get() = resources.getDimensionPixelSize(R.dimen.privacy_center_min_banner_height)
    override val bannerView: View?
        get() = _binding?.banner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPartnersBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // The safe call means taps arriving before the presenter assigns actionListener do
        // nothing.
        binding.learnMore.setOnClickListener { actionListener?.onLearnMore() }
        binding.connectedAccountsButton.setOnClickListener { actionListener?.onConnectedAccounts() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold on to the destroyed view hierarchy.
        _binding = null
    }

    /**
     * Pulls every dependency from the shared provider object; isEuUser is read once here, so the
     * presenter keeps that value for its whole lifetime.
     */
    override fun createPresenter() = PartnersPresenter(
        PrivacyCenterDependenciesProviderImpl.isEuUser,
        PrivacyCenterDependenciesProviderImpl.getKbArticlesInteractor,
        PrivacyCenterDependenciesProviderImpl.privacyCenterCapabilitiesInteractor,
        PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
    )

    override val kbArticlesRouter: KbArticlesRouter
        get() = MainTabKbArticleRouterImpl(findNavController())

    override val partnersRouter: PartnersView.PartnersRouter
        get() = object : PartnersView.PartnersRouter {
            override fun toConnectedAccounts() {
                // Uses the generated action from the main tabs destination, so navigate expects
                // that destination to be current.
                MainTabsFragmentDirections.actionMainTabsFragmentToConnectedAccountsFragment().let {
                    findNavController().navigate(it)
                }
            }
        }

    override fun setLearnMoreAvailability(available: Boolean) {
        binding.learnMore.isVisible = available
    }

    override fun setConnectedAccountsAvailability(isAvailable: Boolean) {
        binding.connectedAccountsButton.isVisible = isAvailable
    }

    /**
     * Changes enabled state rather than visibility, so buttons already hidden stay hidden.
     */
    override fun setViewsEnable(enable: Boolean) {
        with(binding) {
            learnMore.isEnabled = enable
            connectedAccountsButton.isEnabled = enable
            connectedTitle.isEnabled = enable
        }
    }
}
