/*
 * Account tab screen that inflates its binding, passes each row click to the presenter's actions
 * listener, and shows, hides, enables or disables rows when the presenter asks. It also gives the
 * resizing base class its banner, scroll and content views, and hands the presenter routers that
 * navigate away from the main tabs graph. The presenter is injected in onAttach and registers
 * itself as listener through init when it binds, so a click only works after bind has run.
 */
package com.lansalor.privacycenter.ui.fragments.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.FragmentTabAccountBinding
import com.lansalor.privacycenter.di.component.PrivacyCenterUiComponentHolder
import com.lansalor.privacycenter.ui.baseclasses.ActiveSessionsRouter
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter
import com.lansalor.privacycenter.ui.fragments.ScrollWithResizableBannerFragment
import com.lansalor.privacycenter.ui.tabs.MainTabKbArticleRouterImpl
import com.lansalor.privacycenter.ui.tabs.MainTabsFragmentDirections

import javax.inject.Inject

class AccountFragment :
    ScrollWithResizableBannerFragment<AccountView, AccountPresenter>(), AccountView {

    @Inject
    internal lateinit var injectedPresenter: AccountPresenter

    /**
     * Set by the presenter through init during bind, and a click before that throws because the
     * lateinit is still uninitialized.
     */
    private lateinit var actionsListener: AccountView.ActionsListener

    /**
     * Cleared in onDestroyView so the fragment stops holding the view hierarchy once its view is
     * gone.
     */
    private var _binding: FragmentTabAccountBinding? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * These overrides read the nullable field, so the base class gets null rather than a crash
     * after the view is destroyed.
     */
    override val contentContainerView: View?
        get() = _binding?.contentContainer

    override val scrollView: View?
        get() = _binding?.contentScroll

    /**
     * Read from resources on every access, which needs the fragment to be attached.
     */
    override val minimumBannerHeight: Int
        get() = resources.getDimensionPixelSize(R.dimen.privacy_center_min_account_banner_height)

    override val bannerView: View?
        get() = _binding?.banner

    override fun init(listener: AccountView.ActionsListener) {
        actionsListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        PrivacyCenterUiComponentHolder.internal.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTabAccountBinding.inflate(inflater)

        with(binding) {
            with(sharedUsersButton) {
                setOnClickListener {
                    actionsListener.onSharedUsers()
                }
            }

            with(learnMoreButton) {
                setOnClickListener {
                    actionsListener.onLearnMore()
                }
            }

            with(activeDeviceSessions) {
                setOnClickListener {
                    actionsListener.onActiveSessions()
                }
            }

            with(deleteArloAccount) {
                setOnClickListener {
                    actionsListener.onDeleteAccount()
                }
            }

            with(geofenceDevices) {
                setOnClickListener {
                    actionsListener.onGeofenceDevices()
                }
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun createPresenter() = injectedPresenter

    override fun setLearnMoreAvailability(isAvailable: Boolean) {
        with(binding.learnMoreButton) {
            // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
            visibility = if(isAvailable) { View.VISIBLE } else { View.GONE }
        }
    }

    /**
     * The shared users and device sessions routers both resolve to the same provider property.
     */
    override val sharedUsersRouter: ArloExternalRouter
        get() = PrivacyCenterDependenciesProviderImpl.arloExternalRouter

    override fun setGrantAccessAvailability(isAvailable: Boolean) {
        with(binding.sharedUsersButton) {
            visibility = if(isAvailable) { View.VISIBLE } else { View.GONE }
        }
    }

    /**
     * One flag drives both the shared users button and the manage view.
     */
    override fun setGrantAccessEnabled(enabled: Boolean) {
        binding.sharedUsersButton.isEnabled = enabled
        binding.manage.isEnabled = enabled
    }

    override fun setActiveDevicesAvailability(isAvailable: Boolean) {
        with(binding.activeDeviceSessions) {
            visibility = if(isAvailable) { View.VISIBLE } else { View.GONE }
        }
    }

    override val deviceSessionsRouter: ArloExternalRouter
        get() = PrivacyCenterDependenciesProviderImpl.arloExternalRouter

    override fun setDeleteAvailability(isAvailable: Boolean) {
        with(binding.deleteArloAccount) {
            visibility = if(isAvailable) { View.VISIBLE } else { View.GONE }
        }
    }

    /**
     * A new router object is built on each read, and it looks up the NavController only when
     * navigation is called. The actions come from MainTabsFragmentDirections, so they work only
     * while the current destination offers them.
     */
    override val activeSessionsRouter: ActiveSessionsRouter
        get() {
        return object : ActiveSessionsRouter {
            override fun toManageActiveSessions() {
                val actionMainTabsFragmentToActiveSessionsFragment =
                    MainTabsFragmentDirections.actionMainTabsFragmentToActiveSessionsFragment()
                findNavController().navigate(actionMainTabsFragmentToActiveSessionsFragment)
            }
        }
    }

    override val accountScreenRouter: AccountView.AccountRouter
        get() {
        return object : AccountView.AccountRouter {
            override fun toDeleteAccount() {
                // Navigates to the delete-account preview destination.
                val actionMainTabsFragmentToActiveSessionsFragment =
                    MainTabsFragmentDirections.actionMainTabsFragmentToDeleteAccountPreviewFragment()
                findNavController().navigate(actionMainTabsFragmentToActiveSessionsFragment)
            }

            override fun toGeofenceDevices() {
                val actionMainTabsFragmentToActiveSessionsFragment =
                    MainTabsFragmentDirections.toEditGeofenceDevices()
                findNavController().navigate(actionMainTabsFragmentToActiveSessionsFragment)
            }
        }
    }

    /**
     * Each access builds a new router tied to the NavController at that moment.
     */
    override val kbArticlesRouter: KbArticlesRouter
        get() {
        return MainTabKbArticleRouterImpl(findNavController())
    }

    /**
     * Applies one flag to every clickable row together with its title views and the manage view.
     */
    override fun setViewsEnable(enable: Boolean) {
        binding.learnMoreButton.isEnabled = enable
        binding.activeDeviceSessions.isEnabled = enable
        binding.activeDeviceSessionsTitle.isEnabled = enable
        binding.sharedUsersButton.isEnabled = enable
        binding.activeDeviceSessionsManageTitle.isEnabled = enable
        binding.manage.isEnabled = enable
        binding.deleteArloAccount.isEnabled = enable
        binding.deleteArloTitle.isEnabled = enable
        binding.geofenceDevices.isEnabled = enable
        binding.geofenceDevicesTitle.isEnabled = enable
    }
}
