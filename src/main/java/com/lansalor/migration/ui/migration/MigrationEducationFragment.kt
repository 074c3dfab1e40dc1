/*
 * Hosts the migration education screen: it inflates a themed pager of innovation pages with
 * indicator dots and passes button taps and page changes to an action listener. The presenter made
 * in createPresenter drives the fragment through the view methods: it sets the listener, supplies
 * the innovation types and toggles the two buttons. Navigation requests go through the router,
 * which builds navigation actions or an upgrade confirmation dialog. The binding lives only
 * between onCreateView and onDestroyView, so every later access goes through a null-safe call.
 */
package com.lansalor.migration.ui.migration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.commonresources.R
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.databinding.MigrationEducationFragmentBinding
import com.lansalor.migration.domain.education.GetEducationInnovationTypesInteractor
import com.lansalor.migration.domain.education.MigrationInnovationType
import com.lansalor.migration.ui.dialogs.MigrationAlertCreator
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.google.android.material.tabs.TabLayoutMediator

class MigrationEducationFragment : BaseNavigationViewFragment<MigrationEducationContract.MigrationView, MigrationEducationContract.Presenter>(),
    MigrationEducationContract.MigrationView {

    /**
     * Set in onCreateView and cleared in onDestroyView; after that, view updates posted earlier or
     * presenter callbacks find null and do nothing.
     */
    private var binding: MigrationEducationFragmentBinding? = null

    /**
     * Given by the presenter through setActionListener; taps and page changes before then are
     * dropped by the safe calls.
     */
    private var actionListener: MigrationEducationContract.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Cloning the inflater under this theme wrapper makes the layout inflate with the app
        // theme, whatever the host activity's theme is.
        val wrapper = ContextThemeWrapper(context, R.style.Theme_AppCompat_Arloblue)
        val localInflater: LayoutInflater = inflater.cloneInContext(wrapper)

        binding = MigrationEducationFragmentBinding.inflate(localInflater)

        // The non-null local shadows the nullable field, so the setup below needs no safe calls.
        val binding = this.binding!!

        binding.back.setOnClickListener {

            // Posts an empty result under this key on the activity's fragment manager; whatever
            // listens for that key decides what happens next.
            activity?.supportFragmentManager?.setFragmentResult("close_migration_flow_request_key", bundleOf())
        }

        binding.learnMore.setOnClickListener {
            actionListener?.onLearnMore()
        }

        binding.startUpgrade.setOnClickListener {
            actionListener?.onStartUpgrade()
        }

        binding.tabDots.isEnabled = false

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                actionListener?.onPagePositionShown(position)
            }
        })

        return binding.root
    }

    override fun shouldShowUpdate(isShow: Boolean) {
        // The change is posted to the button's message queue, and the binding is read again when
        // it runs, so a view destroyed in between is skipped.
        binding?.startUpgrade?.post {
            binding?.startUpgrade?.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    override fun shouldShowLearnMore(isShow: Boolean) {
        binding?.learnMore?.post {
            binding?.learnMore?.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    override fun setActionListener(actionListener: MigrationEducationContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showInnovations(innovationType: List<MigrationInnovationType>) {
        // The device list is fetched once and shared by every page conversion below.
        val gatewayDevices = actionListener?.getGatewayDeviceList()
        val list = innovationType.map {
            // requireContext throws if the fragment is detached, so this must run while the
            // fragment is attached.
            InnovationTypeToContentAdapter(requireContext(), MigrationModule.isEUAccount, gatewayDevices).convert(it)
        }

        // If the view is already gone, the converted pages are thrown away.
        binding?.let {

            it.pager.adapter = MigrationEducationPagerAdapter(list)

            // Tabs only act as page indicator dots, nothing to configure
            TabLayoutMediator(it.tabDots, it.pager) { _, _ ->

            }.attach()
        }
    }

    /**
     * Each read returns a new router object, and each of its methods looks up the nav controller
     * at call time.
     */
    override val router: MigrationEducationContract.Router?
        get() {
        return object : MigrationEducationContract.Router {
            override fun toLearnMore(url: String) {
                val action = MigrationEducationFragmentDirections.toKbArticleActivity(url)
                findNavController().navigate(action)
            }

            override fun toUpgrade() {

                // The dialog uses the dialog variant of the app theme; the lambda it is given
                // navigates to the migration-in-progress destination.
                val dialog = MigrationAlertCreator().create(
                    ContextThemeWrapper(
                        requireContext(),
                        R.style.Theme_AppCompat_Arloblue_MigrationDialog
                    )
                ) { findNavController().navigate(com.lansalor.migration.R.id.to_migrationInProgressFragment) }

                dialog.show()
            }

            override fun toWarnings() {
                val action = MigrationEducationFragmentDirections.toMigrationWarningsFragment()
                findNavController().navigate(action)
            }
        }
    }

    override fun startLoading() {
        // This view does not support loading state: any call throws.
        throw IllegalStateException("Method not supported")
    }

    override fun stopLoading() {
        throw IllegalStateException("Method not supported")
    }

    override fun createPresenter(): MigrationEducationPresenter {
        // Pairs a new education-types interactor with the shared interactors and the region
        // flag-free dependencies held by MigrationModule.
        return MigrationEducationPresenter(
            GetEducationInnovationTypesInteractor(),
            MigrationModule.kbArticlesInteractor,
            MigrationModule.isMigrationHasWarningsInteractorInteractor,
            MigrationModule.isEmergencyResponsePresentInteractor
        )
    }
}
