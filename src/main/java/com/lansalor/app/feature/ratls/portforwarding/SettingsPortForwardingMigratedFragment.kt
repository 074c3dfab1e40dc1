/*
 * Shows a base station's port forwarding settings as a list: an on/off switch and, while it is on,
 * a status row and configuration rows, plus a refresh button and a note with a "learn more" link.
 * State arrives through the view setters. Each setter stores a field and calls refresh, which
 * rebuilds the list. User actions first go through a confirmation alert, and only after acceptance
 * reach the registered ActionListener. View access runs through the binding, which is set in
 * onCreateView and cleared in onDestroyView.
 */
package com.lansalor.app.feature.ratls.portforwarding

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentSettingsPortForwardingMigratedBinding
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingDisableConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingEnableConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingPostDisabledAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.RefreshPortConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.UnableToConnectAlertCreator
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class SettingsPortForwardingMigratedFragment :
    BaseSettingsViewFragment(R.layout.fragment_settings_port_forwarding_migrated),
    SettingsPortForwardingMigratedView {
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object across rebuilds.
     */
    private val items = arrayListOf<Item>()
    /**
     * Click handlers looked up by the item object. Both maps are cleared on every rebuild, so rows
     * from an older list no longer have handlers.
     */
    private val itemSwitchClickListeners = mutableMapOf<EntryItemSwitch, ((EntryItemSwitch) -> Unit)>()
    private val itemClickListeners = mutableMapOf<Item, ((Item) -> Unit)>()
    /**
     * Stays null until setActionListener is called. Every use goes through ?., so user actions are
     * dropped while it is null.
     */
    private var listener: SettingsPortForwardingMigratedView.ActionListener? = null
    private var isPortForwardingEnabled: Boolean = false
    /**
     * Null means the status is still unknown. createStatusItem then shows a progress bar instead
     * of a result.
     */
    private var isAvailable: Boolean? = null
    private var configuration: SettingsPortForwardingMigratedView.Configuration? = null

    /**
     * Lazy, so the fragment's context is read on first use in onViewCreated rather than at
     * construction.
     */
    private val adapter: EntryAdapter by lazy {
        EntryAdapter(
            context,
            items
        )
    }

    // Main binding object for accessing views in the layout
    private var _binding: FragmentSettingsPortForwardingMigratedBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException if this is read before onCreateView binds the
     * views or after onDestroyView clears them.
     */
    private val binding get() = requireNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the layout id passed to the constructor. If it returns null,
        // _binding stays null.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let { contentView ->
            _binding = FragmentSettingsPortForwardingMigratedBinding.bind(contentView)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup ListView
        binding.listview.adapter = adapter
        // The list position indexes items directly. Only rows with an entry in itemClickListeners
        // react; in practice that is just the status row.
        binding.listview.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val item = items[position]
            itemClickListeners[item]?.invoke(item)
        }
        // Switch toggles come through the adapter rather than the row click listener, so they use
        // their own map.
        adapter.setOnSwitchClickedListener { item -> itemSwitchClickListeners[item]?.invoke(item) }

        // Setup Refresh Button
        binding.refresh.setOnClickListener {
            onPortRefreshRequested()
        }
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // Yields a presenter only when the bundle holds an id and the device found for it is a
        // BaseStation. Otherwise it returns null.
        return bundle?.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)?.let { uniqueId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, BaseStation::class.java)?.let {
                SettingsPortForwardingMigratedPresenter(it)
            }
        }
    }

    /**
     * Each of these setters causes a full rebuild of the list.
     */
    override fun setPortForwardingEnabled(enabled: Boolean) {
        isPortForwardingEnabled = enabled
        refresh()
    }

    override fun setActionListener(listener: SettingsPortForwardingMigratedView.ActionListener) {
        this.listener = listener
    }

    override fun setStatusAvailable(isAvailable: Boolean) {
        this.isAvailable = isAvailable
        refresh()
    }

    override fun setConfiguration(configuration: SettingsPortForwardingMigratedView.Configuration?) {
        this.configuration = configuration
        refresh()
    }

    override fun showPortForwardingDisabledAlert() {
        val context = this.context ?: return
        PortForwardingPostDisabledAlertCreator(context).createAndShowAlert(this)
    }

    /**
     * Displays additional notes or informational content related to port forwarding.
     *
     * @param deviceName the device name inserted into the notes
     */
    override fun displayPortForwardingExtraNotes(deviceName: String) {
        displayDirectStorageAccessNotes(deviceName)
    }

    /**
     * The format string receives deviceName twice. The "learn more" link is then appended after
     * the note.
     */
    private fun displayDirectStorageAccessNotes(deviceName: String) {
        val note = getString(
            R.string.a5d47ae0edfbe0cad5ae12fe2e577f923,
            deviceName, deviceName
        )

        binding.portForwardingStorageAccessNote.text =
            ClickableString().apply {
                append(note)
                addLearnMoreSpannable(this) { showPortForwardingSupportDialog() }
            }.build()

        // If the fragment is detached, the highlight colour is left unchanged.
        context?.let { ctx ->
            binding.portForwardingStorageAccessNote.highlightColor = ContextCompat.getColor(
                ctx,
                R.color.transparent_highlight_color
            )
        }
        // LinkMovementMethod is needed so that taps reach the clickable span in the note.
        binding.portForwardingStorageAccessNote.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showPortForwardingSupportDialog() {
        PopupWebSupportDialog.newInstance(
            null,
            getString(R.string.port_forwarding_support_url)
        )
            .show(childFragmentManager, DIALOG_PORT_FORWARDING_SUPPORT_TAG)
    }

    /**
     * Posting defers the rebuild to the view's message queue. When view is null, before creation
     * or after destruction, nothing is queued at all. The _binding check covers posts that run
     * after onDestroyView. For example, with the switch off the list holds 2 items (separator and
     * switch). With it on, it holds 8: separator, switch, status, separator, section, IP, internal
     * port and external port.
     */
    private fun refresh() {
        view?.post {
            if (_binding == null) return@post
            itemSwitchClickListeners.clear()
            itemClickListeners.clear()
            items.clear()

            // Top spacer before the enable switch
            items += createSeparatorItem()

            // Enable port forwarding switch
            val portForwardingSwitch = createPortForwardingSwitchItem()
            items += portForwardingSwitch
            // Passes the item's isSwitchOn value as the requested state.
            itemSwitchClickListeners[portForwardingSwitch] = { item -> onPortForwardingEnabledChange(item.isSwitchOn) }

            // Status display
            context?.let { context ->
                if (isPortForwardingEnabled) {
                    val statusItem = createStatusItem(context)
                    items += statusItem
                    itemClickListeners[statusItem] = { onStatusClicked() }
                }
            }

            // Configuration details (only shown when enabled)
            if (isPortForwardingEnabled) {
                // Configuration section with separator
                items += createSeparatorItem()
                items += SectionItem(getString(R.string.a4576067033ccde81a99649ab0704546f))
                    .apply {
                        setBackgroundColor(
                            AttrUtil.getColorFromAttr(
                                requireContext(),
                                com.lansalor.routines.R.attr.routinesMainBackground
                            )
                        )
                    }
                items += createInternalIpItem()
                items += createInternalPortItem()
                items += createExternalPortItem()

                // Refresh button
                binding.refresh.visibility = View.VISIBLE
            } else {
                // Hide refresh button when disabled
                binding.refresh.visibility = View.GONE
            }

            // Refresh list view adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Accepting only notifies the listener; isPortForwardingEnabled changes only when
     * setPortForwardingEnabled is called later. Cancelling calls refresh, which rebuilds the
     * switch from the stored field and so returns it to the last confirmed state.
     */
    internal fun onPortForwardingEnabledChange(isEnabled: Boolean) {
        val notifyChange = {
            listener?.onPortForwardingEnabledChange(isEnabled)
        }
        val acceptCallback: () -> Unit = { notifyChange() }
        val cancel = { refresh() }

        if (isEnabled) {
            showEnableConfirmationAlert(acceptCallback, cancel)
        } else {
            showDisableConfirmationAlert(acceptCallback, cancel)
        }
    }

    internal fun onStatusClicked() {
        // Only a known-unavailable status shows an alert. Null (still loading) and true do
        // nothing.
        if (isAvailable == false) {
            showUnableToConnectAlert()
        }
    }

    private fun onPortRefreshRequested() {
        // The listener is asked to refresh only after the user confirms the alert.
        showRefreshPortConfirmationAlert {
            listener?.onPortRefreshRequested()
        }
    }

    private fun createSeparatorItem(): SeparatorItem {
        // Separators also use the routines main background colour, so they blend with the section
        // header.
        return SeparatorItem().apply {
            heightSeparator = 20
            sectionColor = AttrUtil.getColorFromAttr(
                requireContext(),
                com.lansalor.routines.R.attr.routinesMainBackground
            )
        }
    }

    private fun createPortForwardingSwitchItem(): EntryItemSwitch {
        return EntryItemSwitch(getString(R.string.abc22acf05d3272bef3315a40e53e7d3a), null).apply {
            // Reflects the stored state, not the position the user last tapped.
            isSwitchOn = isPortForwardingEnabled
        }
    }

    private fun createStatusItem(context: Context): EntryItem {
        return EntryItem(getString(R.string.cw_status), null).apply {
            // One branch for each of the three states: null shows a progress bar, true shows text
            // with a check icon, and false shows text with an alert icon tinted in the error
            // colour.
            when {
                isAvailable == null -> {
                    isShowProgressBar = true
                }
                isAvailable == true -> {
                    text = getString(R.string.a5cc9172a8b75becd536819199bb0ca7f)
                    view = ImageView(context).apply {
                        setImageResource(R.drawable.giant_check_color_accent)
                        // Both icons are sized square from the same dimension resource.
                        val size = context.resources.getDimensionPixelSize(
                            R.dimen.port_forwarding_status_icon_size
                        )
                        layoutParams = ViewGroup.LayoutParams(size, size)
                    }
                }
                isAvailable == false -> {
                    text = getString(R.string.aee1da65900c6ced4c82d3325e44ab4ce)
                    view = ImageView(context).apply {
                        setImageResource(R.drawable.ic_geofencing_alert)
                        setColorFilter(
                            AttrUtil.getColorFromAttr(
                                this.context,
                                R.attr.uiColorError
                            )
                        )
                        val size = context.resources.getDimensionPixelSize(
                            R.dimen.port_forwarding_status_icon_size
                        )
                        layoutParams = ViewGroup.LayoutParams(size, size)
                    }
                }
            }
        }
    }

    private fun addLearnMoreSpannable(
        builder: ClickableStringBuilder,
        clickable: () -> Unit
    ) {
        // With no context nothing is appended, so the note appears without a link.
        context?.let { ctx ->
            // add space before Learn More link
            builder.append(" ")
            // The click parameter is ignored; the callback simply runs the supplied action.
            val link = object : ClickableStringBuilder.SpannableClick { override fun onClick(param: String?) = clickable() }
            val linkText = getString(R.string.arlo_global_strings_learnMore)
            val color = AttrUtil.getColorFromAttr(ctx, R.attr.colorAccent)
            builder.appendLink(
                link,
                linkText,
                color,
                false
            )
        }
    }

    private fun createInternalIpItem(): EntryItem {
        return EntryItem(getString(R.string.a271938f218fb96cc59ccd249a73dc65d), null).apply {
            // Shows the em-dash placeholder when configuration or its field is null.
            text = configuration?.internalIp ?: SYMBOL_EMPTY
        }
    }

    private fun createInternalPortItem(): EntryItem {
        return EntryItem(getString(R.string.a94a44500baf36d0eba26b8299e7dd4e8), null).apply {
            text = configuration?.internalPort?.toString() ?: SYMBOL_EMPTY
        }
    }

    private fun createExternalPortItem(): EntryItem {
        return EntryItem(getString(R.string.a1b9bbd99aab861481b19b6da8a3a5a47), null).apply {
            text = configuration?.externalPort?.toString() ?: SYMBOL_EMPTY
        }
    }

    private fun showEnableConfirmationAlert(accept: () -> Unit, cancel: () -> Unit) {
        // A detached fragment returns here, so neither callback runs.
        val context = this.context ?: return
        PortForwardingEnableConfirmationAlertCreator(context, accept, cancel).createAndShowAlert(this)
    }

    private fun showDisableConfirmationAlert(accept: () -> Unit, cancel: () -> Unit) {
        val context = this.context ?: return
        PortForwardingDisableConfirmationAlertCreator(context, accept, cancel).createAndShowAlert(this)
    }

    private fun showUnableToConnectAlert() {
        val context = this.context ?: return
        UnableToConnectAlertCreator(context).createAndShowAlert(this)
    }

    private fun showRefreshPortConfirmationAlert(refreshCallback: () -> Unit) {
        val context = this.context ?: return
        RefreshPortConfirmationAlertCreator(context, refreshCallback).createAndShowAlert(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes any later posted refresh return early instead of touching
        // destroyed views.
        _binding = null
    }

    companion object {
        /**
         * Argument key that createPresenter reads the base station id from.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY = "com.lansalor.app.BASESTATION_UNIQUE_ID"
        private const val DIALOG_PORT_FORWARDING_SUPPORT_TAG = "DIALOG_PORT_FORWARDING_SUPPORT_TAG"
        /**
         * An em dash shown in place of missing configuration values.
         */
        private const val SYMBOL_EMPTY = "\u2014"
    }
}
