/*
 * Shows the privacy overview screen, a scrolling page with a resizable banner and two buttons
 * whose taps are handed to the presenter. The view binding exists only between onCreateView and
 * onDestroyView. Outside that window the binding property throws, while the overridden banner,
 * scroll and container views return null. A global layout listener on the description view reruns
 * the base class's banner sizing. The presenter decides whether each button is visible and enabled
 * through the view interface.
 */
package com.lansalor.privacycenter.ui.fragments.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.navigation.fragment.findNavController
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.FragmentOverviewBinding
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.ScrollWithResizableBannerFragment
import com.lansalor.privacycenter.ui.tabs.MainTabKbArticleRouterImpl

internal class OverviewFragment : ScrollWithResizableBannerFragment<OverviewFragmentView, OverviewPresenter>(),
    OverviewFragmentView {

    private var _binding: FragmentOverviewBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read before onCreateView or after
     * onDestroyView.
     */
    private val binding: FragmentOverviewBinding
        get() = checkNotNull(_binding)

    /**
     * Kept in a field so the same instance added in onCreateView can be removed in onDestroyView.
     */
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // The null check ignores layout passes that arrive once the binding has been cleared.
            _binding?.run {
                // skip layout passes where the description has no height
                if (description.height > 0) {
                    updateScrollContentBanner()
                }
            }
        }

    override val contentContainerView: View?
        get() = _binding?.contentContainer

    override val scrollView: View?
        get() = _binding?.contentScroll
    override val bannerView: View?
        get() = _binding?.banner

    override val minimumBannerHeight: Int
        get() {
        return resources.getDimensionPixelSize(R.dimen.privacy_center_min_banner_height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentOverviewBinding.inflate(inflater)

        // adjust banner config parameters on re-layouting.
        binding.description.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        binding.learnMoreButton.setOnClickListener {
            presenter.onLearnMore()
        }

        binding.privacyPolicyButton.setOnClickListener {
            presenter.onPrivacyPolicy()
        }

        return binding.root
    }

    override fun createPresenter(): OverviewPresenter {
        // PrivacyCenterDependenciesProviderImpl is passed as a Kotlin object, not constructed for
        // each fragment.
        return OverviewPresenter(PrivacyCenterDependenciesProviderImpl)
    }

    override fun setLearnMoreAvailability(available: Boolean) {
        binding.learnMoreButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    override fun setPrivacyPolicyAvailability(available: Boolean) {
        binding.privacyPolicyButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Removal must come before _binding is cleared, because binding throws afterwards.
        binding.description.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)

        _binding = null
        super.onDestroyView()
    }

    override fun getKbArticlesRouter(): KbArticlesRouter {
        // A new router is built on each call from the fragment's current NavController.
        return MainTabKbArticleRouterImpl(findNavController())
    }

    override fun setViewsEnable(enable: Boolean) {
        binding.learnMoreButton.isEnabled = enable
        binding.privacyPolicyButton.isEnabled = enable
    }
}
