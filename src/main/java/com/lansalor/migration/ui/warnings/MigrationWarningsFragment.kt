/*
 * Shows the list of devices that will stop working after account migration and lets the user go
 * back, postpone, open help or start the upgrade. createPresenter builds the presenter from
 * MigrationModule, and the presenter registers itself as this view's action listener, so the help
 * and upgrade clicks reach it and it answers through router or showNeedHelp. The help button stays
 * in its layout state until the presenter has a help article URL. Upgrading first shows a
 * confirmation dialog, and only its callback moves on to the in-progress screen.
 */
package com.lansalor.migration.ui.warnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R
import com.lansalor.migration.data.MigrationModule
import com.lansalor.migration.databinding.MigrationWarningsFragmentBinding
import com.lansalor.migration.ui.dialogs.MigrationAlertCreator
import com.lansalor.migration.ui.warnings.model.WarningTypeModel
import com.lansalor.migration.ui.warnings.model.mapper.ArloDeviceToMigrationWarningModelMapper
import com.lansalor.ui.mvp.BaseNavigationViewFragment

class MigrationWarningsFragment : BaseNavigationViewFragment<MigrationWarningsContract.MigrationView, MigrationWarningsContract.Presenter>(),
    MigrationWarningsContract.MigrationView {

    /**
     * Set in onCreateView and never cleared here; showNeedHelp silently does nothing while it is
     * null.
     */
    private var binding: MigrationWarningsFragmentBinding? = null
    private var adapter: MigrationWarningsAdapter? = null
    private var actionListener: MigrationWarningsContract.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned with a themed context so every inflated view resolves attributes
        // from that theme rather than the host's.
        binding = MigrationWarningsFragmentBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(context, R.style.Theme_AppCompat_Arloblue))
        ).apply {
            title.text = getString(R.string.a08c8db7aecc13c9419f6d1a33c38963f)
            back.setOnClickListener { findNavController().popBackStack() }
            // Only posts an empty result under this key to the activity's fragment manager;
            // whichever listener is registered for it decides how the flow closes, and this
            // fragment does not navigate itself.
            maybeLater.setOnClickListener {
                activity?.supportFragmentManager?.setFragmentResult(
                    "close_migration_flow_request_key",
                    bundleOf()
                )
            }
            needHelp.setOnClickListener {
                actionListener?.onNeedHelp()
            }
            startUpgrade.setOnClickListener {
                actionListener?.onUpgradeAnyways()
            }
            warnings.layoutManager = LinearLayoutManager(
                ContextThemeWrapper(requireContext(), R.style.Theme_AppCompat_Arloblue),
            )
            // Starts empty; rows appear only once the presenter calls showWarningsContent.
            adapter = MigrationWarningsAdapter(emptyList(), resources)
            warnings.adapter = adapter
        }
        return binding!!.root
    }

    override fun setActionListener(actionListener: MigrationWarningsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * The devices are mapped to row models and replace the adapter's data wholesale, which is why
     * a full notifyDataSetChanged is used; a failed device load arrives here as an empty list and
     * clears the rows.
     */
    override fun showWarningsContent(warningType: WarningTypeModel) {
        when (warningType) {
            is WarningTypeModel.DeviceWarnings -> {
                val mapper = ArloDeviceToMigrationWarningModelMapper(deviceIconFactoryProvider = MigrationModule.deviceIconFactoryProvider)
                val warnings = mapper.map(warningType.devices)
                adapter?.data = warnings
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A new router object is built on every read and uses findNavController, so it only works
     * while the fragment is attached.
     */
    override val router: MigrationWarningsContract.Router
        get() = object : MigrationWarningsContract.Router {
            override fun toNeedHelp(url: String) {
                findNavController().navigate(MigrationWarningsFragmentDirections.actionGlobalKbArticleActivity(url))
            }

            override fun toUpgrade() {
                // Navigation to the in-progress screen happens only inside the dialog's callback.
                MigrationAlertCreator()
                    .create(ContextThemeWrapper(requireContext(), R.style.Theme_AppCompat_Arloblue_MigrationDialog)) {
                        findNavController().navigate(com.lansalor.migration.R.id.action_migrationWarningsFragment_to_migrationInProgressFragment)
                    }
                    .show()
            }
        }

    override fun showNeedHelp() {
        binding?.needHelp?.isVisible = true
    }

    /**
     * Both loading callbacks throw, so the presenter must never call them.
     */
    override fun startLoading() {
        throw IllegalStateException("Method not supported")
    }

    override fun stopLoading() {
        throw IllegalStateException("Method not supported")
    }

    override fun createPresenter() = MigrationWarningsPresenter(
        arloDevicesInteractor = MigrationModule.arloDevicesInteractor,
        getKbArticlesInteractor = MigrationModule.kbArticlesInteractor
    )
}
