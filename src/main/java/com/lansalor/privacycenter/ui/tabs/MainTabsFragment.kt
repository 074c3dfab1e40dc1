/*
 * Hosts the privacy center's main tabs in a pager whose pages depend on capabilities. Once
 * setupPagesWithCapabilities receives them, it builds the adapter, opens the page for the tab
 * requested in the navigation arguments and links the tab strip to the pager. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.lansalor.privacycenter.ui.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentMainTabsBinding
import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities
import com.lansalor.privacycenter.ui.adapter.MainScreenViewPagerAdapter
import com.lansalor.ui.mvp.BaseViewFragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.reflect.jvm.jvmName

class MainTabsFragment :
    BaseViewFragment<MainTabsView, MainTabsPresenter>(),
    MainTabsView {

    private var _binding: FragmentMainTabsBinding? = null
    /**
     * Set only in setupPagesWithCapabilities. convertTabToAdapterPosition reads it, so it must run
     * after that assignment or it throws.
     */
    private lateinit var adapter: MainScreenViewPagerAdapter
    private val binding get() = checkNotNull(_binding)
    private val args: MainTabsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMainTabsBinding.inflate(inflater)
        return binding.root
    }

    override fun setupPagesWithCapabilities(privacyCenterCapabilities: PrivacyCenterCapabilities) {
        adapter = MainScreenViewPagerAdapter(this, privacyCenterCapabilities)
        binding.pager.adapter = adapter

        // A tab whose page type the capabilities leave out has no position, so the pager falls
        // back to the first page. For example, an initial tab of PARTNERS with partners hidden
        // opens at position 0.
        val itemPosition = convertTabToAdapterPosition(args.initialTab) ?: run {
            ArloLog.w(
                MainTabsFragment::class.jvmName,
                "Tab ${args.initialTab} is hidden by Capabilities"
            )
            0
        }

        binding.pager.setCurrentItem(itemPosition, false)

        // Attached after the pager has its adapter, because TabLayoutMediator needs one to build
        // the tabs and take their titles.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun setViewsEnable(enable: Boolean) = Unit

    /**
     * The when is exhaustive over Tab, so a new tab value will not compile until it is mapped to a
     * page type here.
     */
    private fun convertTabToAdapterPosition(tab: Tab): Int? {
        return when (tab) {
            Tab.OVERVIEW -> adapter.getPositionForType(MainScreenViewPagerAdapter.AdapterPageType.OVERVIEW)
            Tab.CONTENT -> adapter.getPositionForType(MainScreenViewPagerAdapter.AdapterPageType.CONTENT)
            Tab.ACCOUNT -> adapter.getPositionForType(MainScreenViewPagerAdapter.AdapterPageType.ACCOUNT)
            Tab.PARTNERS -> adapter.getPositionForType(MainScreenViewPagerAdapter.AdapterPageType.PARTNERS)
        }
    }

    override fun createPresenter() =
        MainTabsPresenter(
            PrivacyCenterDependenciesProviderImpl.privacyCenterCapabilitiesInteractor,
            PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )
}
