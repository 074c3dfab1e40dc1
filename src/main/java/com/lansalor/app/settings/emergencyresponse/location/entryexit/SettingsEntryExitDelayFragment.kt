/*
 * Builds a settings list with two headed sections: panic entries (manual panic button and
 * automated panic response) and delayed armed modes (away and home). Every tappable row is
 * registered with one shared click handler, which forwards the tap to the action listener the
 * presenter installs through setActionListener. Until that call, taps do nothing. The presenter is
 * built from the location ID that createArguments puts in the bundle, and createRouter gives the
 * presenter its navigation object.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.databinding.SettingsEntryExitDelayBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.Item

class SettingsEntryExitDelayFragment : BaseSettingsViewFragment(), SettingsEntryExitDelayView {

    companion object {
        /**
         * The same key is written by createArguments and read by createPresenter, so both must use
         * this constant.
         */
        private const val LOCATION_ID_BUNDLE_KEY = "BUNDLE_ID"

        fun createArguments(locationId: String): Bundle = bundleOf(LOCATION_ID_BUNDLE_KEY to locationId)
    }

    /**
     * One handler serves the whole ListView; each row gets its action through
     * setOnClickListener(item, ...), so a row not registered here does nothing when tapped.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private var entryAdapter: EntryAdapter? = null
    /**
     * Null until the presenter calls setActionListener; every row action uses ?. so early taps are
     * ignored.
     */
    private var actionListener: SettingsEntryExitDelayView.OnActionListener? = null
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SettingsEntryExitDelayBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(com.lansalor.app.R.string.buttons_and_automation))
            arloToolbar.setBackClickListener { activity?.onBackPressed() }

            settingsListview.setDivider(null)
            // The adapter starts with an empty list and is then filled through updateItems, so it
            // is set on the list only after it holds all six rows.
            entryAdapter = EntryAdapter(requireContext(), ArrayList<Item>()).apply {
                updateItems(createItems())
            }
            settingsListview.adapter = entryAdapter
            settingsListview.onItemClickListener = clickHandler
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // A missing bundle or missing location ID fails fast here rather than creating a presenter
        // with no location.
        val locationId = bundle?.getString(LOCATION_ID_BUNDLE_KEY, null)
            ?: throw IllegalArgumentException("Couldn't find location ID")

        return SettingsEntryExitDelayPresenter(locationId)
    }

    override fun createRouter(): SettingsEntryExitDelayRouter = SettingsEntryExitDelayRouter(navigator)

    override fun setActionListener(actionListener: SettingsEntryExitDelayView.OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Row order is: panic header, manual panic, automated panic, armed-modes header, armed away,
     * armed home. The two DescriptionItem headers have no click registration.
     */
    private fun createItems(): List<Item> = ArrayList<Item>().also { list ->
        list.add(DescriptionItem("").also {
            it.setTitle(getString(R.string.panic_button_and_automated_response_title))
            it.setBottomAligned(true)
        })

        list.add(createSubmenuItem(
            getString(R.string.button_auto_panic_response)
        ) {
            actionListener?.onPanicButton()
        })

        // Built the same way as createSubmenuItem produces: contentDescription equals the title,
        // the arrow is shown, and the row is registered with clickHandler.
        getString(R.string.auto_mode_auto_pannic_response).let { autoPanicResponseTitle ->
            EntryItemSubmenu(autoPanicResponseTitle, null).apply {
                contentDescription = autoPanicResponseTitle
                isArrowVisible = true
            }.also { item ->
                clickHandler.setOnClickListener(item) {
                    actionListener?.onAutoPanicResponse()
                }
            }
        }.also {
            list.add(it)
        }

        list.add(DescriptionItem("").also {
            it.setTitle(getString(R.string.buttons_and_automation_armed_modes_delayed_header))
            it.setBottomAligned(true)
        })

        // The armed-mode rows also differ from plain submenu rows by an icon, set after click
        // registration; that order does not matter because registration only keys on the item.
        val armingAwayTitle = getString(com.lansalor.app.R.string.armed_away)
        list.add(EntryItemSubmenu(armingAwayTitle, null).apply {
            contentDescription = armingAwayTitle
            isArrowVisible = true
        }.also { item ->
            clickHandler.setOnClickListener(item) {
                actionListener?.onArmAway()
            }
        }.apply {
            drawableId = R.drawable.ic_armed_away_ui4
        })

        val armedHomeTitle = getString(com.lansalor.app.R.string.armedHome)
        list.add(EntryItemSubmenu(armedHomeTitle, null).apply {
            contentDescription = armedHomeTitle
            isArrowVisible = true
        }.also { item ->
            clickHandler.setOnClickListener(item) {
                actionListener?.onArmHome()
            }
        }.apply {
            drawableId = R.drawable.ic_armed_home_ui4
        })
    }

    /**
     * Shared builder for plain submenu rows: the title doubles as the accessibility description,
     * and clickAction runs through the shared click handler.
     */
    private fun createSubmenuItem(itemTitle: String, clickAction: () -> Unit): EntryItemSubmenu {
        return EntryItemSubmenu(itemTitle, null).apply {
            contentDescription = itemTitle
            isArrowVisible = true
        }.also { item ->
            clickHandler.setOnClickListener(item) {
                clickAction()
            }
        }
    }
}
