/*
 * Shows the user's shortcuts as a list and acts as the View half of a presenter contract. The
 * presenter pushes data in through setShortcuts and setShortcutActivationStatus, which update the
 * empty/overview containers and the adapter. Row actions from the adapter pass back through this
 * fragment to the presenter-supplied action listener. A toolbar config button switches the adapter
 * in and out of configuration mode. The presenter can also open the offline-devices dialog through
 * the router.
 */
package com.lansalor.routines.ui.shortcuts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.ShortcutsFragmentBinding
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.ui.common.adapter.RoutinesType
import com.lansalor.routines.ui.shortcuts.adapter.ShortcutsAdapter
import com.lansalor.routines.ui.tabs.RoutinesTabsFragmentDirections
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.toolbar.setToolbarContentVisible
import com.lansalor.ui.view.menu.ConfigButton
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.createPointPopupMenu

class ShortcutsFragment : BaseNavigationViewFragment<ShortcutsContract.View, ShortcutsContract.Presenter>(),
    ShortcutsContract.View, ShortcutsAdapter.ShortcutActionListener {

    /**
     * Holds the inflated views only between onCreateView and onDestroyView. Every access goes
     * through ?., so updates that arrive while there is no view leave the layout alone.
     */
    private var binding: ShortcutsFragmentBinding? = null

    /**
     * Supplied by the presenter through setActionListener. While it is null, every row action from
     * the adapter is silently dropped.
     */
    private var actionListener: ShortcutsContract.ActionListener? = null

    /**
     * Assigned in initUI during onViewCreated. Any call that reaches the adapter before then, such
     * as setShortcuts or a config-button click, throws UninitializedPropertyAccessException.
     */
    private lateinit var shortcutsAdapter: ShortcutsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ShortcutsFragmentBinding.inflate(inflater)
        // The menu provider is registered with viewLifecycleOwner and the RESUMED state (see
        // below). Its callbacks, which use shortcutsAdapter, are tied to the view lifecycle rather
        // than run immediately here.
        setupToolbar()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        shortcutsAdapter = ShortcutsAdapter(this)
        binding?.shorcuts?.adapter = shortcutsAdapter
    }

    private fun setupToolbar() {
        addMenuProvider(
            onPrepareMenu = { menu ->
                setToolbarContentVisible(true)
                val configButton = menu.findItem(com.lansalor.ui.utils.R.id.configButton).actionView as ConfigButton
                configButton.setButtonsListener(
                    object : ConfigButton.OnConfigButtonListener {
                        // Entering config mode hides the rest of the toolbar content and tells the
                        // adapter to show its configuration state. onDoneClick reverses both
                        // steps.
                        override fun onConfigClick() {
                            setToolbarContentVisible(false)
                            shortcutsAdapter.setConfigActive(true)
                        }

                        override fun onDoneClick() {
                            setToolbarContentVisible(true)
                            shortcutsAdapter.setConfigActive(false)
                        }
                    }
                )
            },
            onCreateMenu = { menu, menuInflater ->
                menuInflater.inflate(com.lansalor.ui.utils.R.menu.add_config_menu, menu)
            },
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    // Returning true marks the add item as handled. Any other item returns false,
                    // so other menu handlers can still process it.
                    com.lansalor.ui.utils.R.id.addButton -> {
                        onAddClick()
                        true
                    }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view tree be released after the view is destroyed, while
        // the fragment instance itself may live on.
        binding = null
    }

    override fun setActionListener(actionListener: ShortcutsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Each adapter callback maps one-to-one onto an action-listener method, so the presenter
     * decides what every row action does.
     */
    override fun onSelectShortcut(shortcut: Shortcut) {
        actionListener?.onShortcutSelect(shortcut)
    }

    override fun onDeleteShortcut(shortcut: Shortcut) {
        actionListener?.onShortcutDelete(shortcut)
    }

    override fun onConfigShortcut(shortcut: Shortcut) {
        actionListener?.onShortcutConfig(shortcut)
    }

    override fun onFailInfoShortcut(shortcut: Shortcut) {
        actionListener?.onShortcutFailInfo(shortcut)
    }

    private fun onAddClick() {
        val menu = createPointPopupMenu()
        menu.menuInflater.inflate(R.menu.shortcuts_action_menu, menu.menu)
        // The add item is consumed without further action
        menu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.add_shortcut -> {
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    /**
     * The presenter is built around the shared shortcuts repository held by RoutinesModule.
     */
    override fun createPresenter(): ShortcutsContract.Presenter = ShortcutsPresenter(RoutinesModule.shortcutsRepository)

    override fun startLoading() = Unit

    override fun stopLoading() = Unit

    override fun setShortcutActivationStatus(
        shortcut: Shortcut,
        status: ShortcutsAdapter.ShortcutActivationStatus,
    ) {
        shortcutsAdapter.setShortcutActivationStatus(shortcut, status)
    }

    override fun setShortcuts(shortcuts: List<Shortcut>) {
        binding?.let {
            // Exactly one of the two containers is visible: an empty list shows emptyContainer,
            // and any other list shows overviewContainer. The adapter below still receives the
            // list even when there is no binding.
            it.emptyContainer.isVisible = shortcuts.isEmpty()
            it.overviewContainer.isVisible = shortcuts.isNotEmpty()
        }
        shortcutsAdapter.setShortcuts(shortcuts)
    }

    /**
     * A new Router object is created on every read of this property.
     */
    override val router: ShortcutsContract.Router get() = object : ShortcutsContract.Router {
        override fun toOfflineDevices(shortcutName: String, failedDevices: List<DeviceId>) {
            // The device IDs are unwrapped to their raw values and turned into an array, because
            // the generated navigation action takes an array argument rather than a List.
            val directions = RoutinesTabsFragmentDirections.actionRoutinesTabsFragmentToOfflineDevicesDialog(
                RoutinesType.SHORTCUTS,
                shortcutName,
                failedDevices.map { it.value }.toTypedArray()
            )

            findNavController().navigate(directions)
        }

        override fun toShortcutConfig(shortcut: Shortcut) {
        }
    }
}
