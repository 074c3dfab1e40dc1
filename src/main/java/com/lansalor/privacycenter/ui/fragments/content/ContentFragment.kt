/*
 * Shows the privacy content screen. It inflates the layout, sends the three taps to the presenter,
 * and applies the visibility, enabled state and description text that the presenter chooses. All
 * views are reached through a binding that exists only from onCreateView to onDestroyView. The
 * base class reads the container, scroll view and banner through nullable getters. The erase and
 * reset actions navigate through routers built on the current nav controller.
 */
package com.lansalor.privacycenter.ui.fragments.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.FragmentContentBinding
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.ScrollWithResizableBannerFragment
import com.lansalor.privacycenter.ui.tabs.MainTabKbArticleRouterImpl
import com.lansalor.privacycenter.ui.tabs.MainTabsFragmentDirections

class ContentFragment : ScrollWithResizableBannerFragment<ContentFragmentView, ContentFragmentPresenter>(),
    ContentFragmentView {
    private var _binding: FragmentContentBinding? = null
    /**
     * Reading this outside the span from onCreateView to onDestroyView throws. Every setter below
     * depends on it, so presenter calls must arrive only while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * These getters read the nullable field directly, so once the binding is cleared they return
     * null instead of throwing.
     */
    override val contentContainerView: View?
        get() = _binding?.contentContainer
    override val scrollView: View?
        get() = _binding?.contentScroll

    /**
     * This is read from resources on every access, so the fragment must be attached.
     */
    override val minimumBannerHeight: Int
        get() =
        resources.getDimensionPixelSize(R.dimen.privacy_center_min_banner_height)

    override val bannerView: View?
        get() = _binding?.banner

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root itself.
        _binding = FragmentContentBinding.inflate(inflater, container, false)
        binding.run {
            learnMoreButton.setOnClickListener { presenter.onLearnMore() }
            eraseAndResetItem.setOnClickListener { presenter.onEraseAndResetArloDevices() }
            eraseCloudItem.setOnClickListener { presenter.onEraseArloCloud() }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
    }

    override fun createPresenter(): ContentFragmentPresenter =
        ContentFragmentPresenter(PrivacyCenterDependenciesProviderImpl)

    override fun changeLearnMoreAvailability(available: Boolean) {
        binding.run {
            // GONE rather than INVISIBLE, so the layout closes the gap.
            learnMoreButton.visibility = if (available) View.VISIBLE else View.GONE
        }
    }

    /**
     * A new stateless router is built on every access, and it looks up the nav controller only
     * when one of its methods runs.
     */
    override val contentRouter: ContentFragmentView.ContentRouter
        get() = object : ContentFragmentView.ContentRouter {
            override fun toEraseArloCloud() {
                // These actions start from the main tabs destination, so they work only while that
                // destination is current in the controller.
                findNavController().navigate(
                    MainTabsFragmentDirections.actionMainTabsFragmentToEraseArloCloudFragment()
                )
            }

            override fun toEraseAndResetArloDevices() {
                findNavController().navigate(
                    MainTabsFragmentDirections.actionMainTabsFragmentToResetDevicesFragment()
                )
            }
        }

    /**
     * This is also built fresh on each access from the current nav controller.
     */
    override val kbArticlesRouter: KbArticlesRouter
        get() = MainTabKbArticleRouterImpl(findNavController())

    override fun setResetAndEraseAvailability(isAvailable: Boolean) {
        binding.run {
            eraseAndResetItem.visibility = if (isAvailable) View.VISIBLE else View.GONE
            // The description text is chosen together with the item's visibility, so the two
            // always change as a pair.
            description.text = if (isAvailable)
                getString(com.lansalor.commonresources.R.string.ad01b3e704dc3a7dd381b607ea6e85f1d)
            else
            getString(com.lansalor.commonresources.R.string.ad68c9ee3b3037d28f3a42ede086b897a)
        }
    }

    override fun setEraseCloudAvailability(isAvailable: Boolean) {
        binding.run {
            eraseCloudItem.visibility = if (isAvailable) View.VISIBLE else View.GONE
        }
    }

    override fun setViewsEnable(enable: Boolean) {
        binding.run {
            learnMoreButton.isEnabled = enable
            eraseCloudItem.isEnabled = enable
            eraseAndResetItem.isEnabled = enable
            // Each title is toggled with its item so both render in the same enabled state.
            eraseTitle.isEnabled = enable
            eraseAndResetTitle.isEnabled = enable
        }
    }
}
