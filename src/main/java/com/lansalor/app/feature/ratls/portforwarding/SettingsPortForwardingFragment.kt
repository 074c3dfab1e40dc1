/*
 * Shows a base station's port forwarding settings: an on/off switch with an optional status row, a
 * configuration list of internal IP, internal port and external port, and two notes that carry
 * "learn more" links. A presenter is built from the station id in the arguments and pushes state
 * in through setPortForwardingEnabled, setStatusAvailable and setConfiguration. Each of these
 * stores a field and posts a rebuild of the affected list to the view's message queue. User
 * actions go through a confirmation alert first, and only an accepted alert reaches the action
 * listener. The view binding exists only between onCreateView and onDestroyView.
 */
package com.lansalor.app.feature.ratls.portforwarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lansalor.app.R
import com.lansalor.app.databinding.FragmentSettingsPortForwardingBinding
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingDisableConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingEnableConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.PortForwardingPostDisabledAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.RefreshPortConfirmationAlertCreator
import com.lansalor.app.feature.ratls.portforwarding.alert.UnableToConnectAlertCreator
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import java.util.ArrayList
import java.util.LinkedHashMap

class SettingsPortForwardingFragment : BaseSettingsViewFragment(R.layout.fragment_settings_port_forwarding), SettingsPortForwardingView {

    companion object {

        /**
         * Argument key that createPresenter reads to find the base station by its unique id.
         */
        const val BASE_STATION_UNIQUE_ID_BUNDLE_KEY = "com.lansalor.app.BASESTATION_UNIQUE_ID"

        /**
         * Placeholder shown in a configuration row when the configuration, or the value for that
         * row, is null.
         */
        private const val SYMBOL_EMPTY = "—"
        private const val DIALOG_PORT_FORWARDING_SUPPORT_TAG = "DIALOG_PORT_FORWARDING_SUPPORT_TAG"
    }

    /**
     * Set by the presenter through setActionListener; until then the safe calls on it make user
     * actions reach nothing.
     */
    private var listener: SettingsPortForwardingView.ActionListener? = null
    private var _binding: FragmentSettingsPortForwardingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; requireNotNull throws
     * IllegalArgumentException outside that window.
     */
    private val binding get() = requireNotNull(_binding)

    /**
     * The items and both listener maps are cleared and refilled together in
     * refreshSwitchStatusListView, so each map key is one of the item objects currently in the
     * list.
     */
    private val switchStatusItems = ArrayList<Item>()
    private val switchStatusSwitchClickListeners = LinkedHashMap<EntryItemSwitch, (EntryItemSwitch) -> Unit>()
    private val switchStatusItemClickListeners = LinkedHashMap<Item, (Item) -> Unit>()
    /**
     * Lazy, so the adapter is first built in onViewCreated, when the fragment is attached and
     * context is available.
     */
    private val switchStatusAdapter: EntryAdapter by lazy { EntryAdapter(context, switchStatusItems) }
    private val configurationItems = ArrayList<Item>()
    private val configurationAdapter: EntryAdapter by lazy { EntryAdapter(context, configurationItems) }

    private var isPortForwardingEnabled = false
    /**
     * Null means the status is not known yet, and the status row then shows a progress bar instead
     * of text.
     */
    private var isAvailable: Boolean? = null
    private var configuration: SettingsPortForwardingView.Configuration? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binds to the view the base class inflates; if it returns null, no binding is made and
        // binding access would throw.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            _binding = FragmentSettingsPortForwardingBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.portForwardingConfigurationListView.adapter = configurationAdapter
        binding.portForwardingSwitchStatusListView.adapter = switchStatusAdapter
        // Looks up the click handler for the item at the tapped position; only the status row
        // registers one, so taps on the switch row do nothing here.
        binding.portForwardingSwitchStatusListView.setOnItemClickListener { _, _, position, _ ->
            switchStatusItemClickListeners[switchStatusItems[position]]?.invoke(switchStatusItems[position])
        }
        // Switch toggles are routed by the item instance, and only the port forwarding switch item
        // has a handler.
        switchStatusAdapter.setOnSwitchClickedListener {
            switchStatusSwitchClickListeners[it]?.invoke(it)
        }
        binding.portForwardingRefreshPortButton.setOnClickListener {
            onPortRefreshRequested()
        }
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // Returns null when the bundle or the key is missing, or when no BaseStation matches the
        // id.
        bundle?.getString(BASE_STATION_UNIQUE_ID_BUNDLE_KEY)?.let { baseStationUniqueId ->
            DeviceUtils.getInstance().getDeviceByUniqueId(baseStationUniqueId, BaseStation::class.java)?.also {
                return SettingsPortForwardingPresenter(it)
            }
        }
        return null
    }

    override fun setActionListener(listener: SettingsPortForwardingView.ActionListener) {
        this.listener = listener
    }

    /**
     * Both lists depend on this flag: the switch state and status row, and whether the
     * configuration section is visible.
     */
    override fun setPortForwardingEnabled(enabled: Boolean) {
        isPortForwardingEnabled = enabled
        refreshSwitchStatusListView()
        refreshConfigurationView()
    }

    /**
     * Affects only the status row, so the configuration list is not rebuilt.
     */
    override fun setStatusAvailable(isAvailable: Boolean) {
        this.isAvailable = isAvailable
        refreshSwitchStatusListView()
    }

    override fun setConfiguration(configuration: SettingsPortForwardingView.Configuration?) {
        this.configuration = configuration
        refreshConfigurationView()
    }

    override fun showPortForwardingDisabledAlert() {
        context?.also {
            PortForwardingPostDisabledAlertCreator(it).createAndShowAlert(this)
        }
    }

    override fun displayPortForwardingExtraNotes(deviceName: String) {
        displayDirectStorageAccessNotes(deviceName)
        displaySecureCloudStorageNotes()
    }

    private fun displayDirectStorageAccessNotes(deviceName: String) {
        // The device name is passed twice to fill two format arguments in the resource string.
        val portForwardingExtraNotes = getString(RString.a5d47ae0edfbe0cad5ae12fe2e577f923, deviceName, deviceName)
        binding.portForwardingStorageAccessNote.text = ClickableString().apply {
            append(portForwardingExtraNotes); append(" ")
            addLearnMoreSpannable(this) { showPortForwardingSupportDialog() }
        }.build()
        // A transparent highlight stops the tapped link from flashing a colored background.
        context?.also { binding.portForwardingStorageAccessNote.highlightColor = ContextCompat.getColor(it, R.color.transparent) }
        // LinkMovementMethod is required for the clickable span to receive taps.
        binding.portForwardingStorageAccessNote.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showPortForwardingSupportDialog() {
        PopupWebSupportDialog.newInstance(null, getString(R.string.port_forwarding_support_url))
            .show(childFragmentManager, DIALOG_PORT_FORWARDING_SUPPORT_TAG)
    }

    private fun displaySecureCloudStorageNotes() {
        val noticePortForwarding = getString(RString.aed291559753bdaad69095ae886c3fd07)
        binding.portForwardingSecureStorageNote.text = ClickableString().apply {
            append(noticePortForwarding)
            addLearnMoreSpannable(this) { showSubscriptionAlertDialog() }
        }.build()
        binding.portForwardingSecureStorageNote.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun showSubscriptionAlertDialog() {
        context?.also { context ->
            val alert = PortForwardingSubscriptionAlertDialogFragment.newInstance(context).apply {
                // The main button of the subscription alert opens the subscription settings
                // screen.
                mainAlertButton = AlertButton(getString(RString.a43e53d47e6b48dbe8e6e848b88d2cfe6)) { _, _ ->
                    runFastForwardSettingsFragmentActivity()
                }
            }
            fragmentManager?.let { alert.show(it, "PORT_FORWARDING_SUBSCRIPTION_ALERT") }
        }
    }

    private fun runFastForwardSettingsFragmentActivity() {
        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        // Tells SettingsFragmentsActivity to jump straight to the subscription settings.
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS)
        startActivity(intent)
    }

    private fun refreshSwitchStatusListView() {
        view?.also { view ->
            view.post {
                switchStatusSwitchClickListeners.clear()
                switchStatusItemClickListeners.clear()
                switchStatusItems.clear()
                // The switch row is always first. For example, with enabled true and isAvailable
                // null, the list becomes the switch set on plus a status row that shows a progress
                // bar.
                val portForwardingSwitchItem = createPortForwardingSwitchItem()
                switchStatusItems.add(portForwardingSwitchItem)
                switchStatusSwitchClickListeners[portForwardingSwitchItem] = { onPortForwardingEnabledChange(it.isSwitchOn) }
                context?.also { context ->
                    if (isPortForwardingEnabled) {
                        val statusItem = createStatusItem(context)
                        switchStatusItems.add(statusItem)
                        switchStatusItemClickListeners[statusItem] = { onStatusClicked() }
                    }
                }
                switchStatusAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Accepting only notifies the listener and leaves isPortForwardingEnabled unchanged, so the
     * switch settles when the presenter calls setPortForwardingEnabled. Cancelling rebuilds the
     * list, which resets the toggled switch to the stored flag.
     */
    internal fun onPortForwardingEnabledChange(isEnabled: Boolean) {
        fun notifyChange() = listener?.onPortForwardingEnabledChange(isEnabled)
        fun onCancel() = refreshSwitchStatusListView()
        if (isEnabled) showEnableConfirmationAlert({ notifyChange() }, { onCancel() })
        else showDisableConfirmationAlert({ notifyChange() }, { onCancel() })
    }

    internal fun onStatusClicked() {
        // Only a known-unavailable status reacts to a tap; null and true do nothing.
        when {
            isAvailable == false -> showUnableToConnectAlert()
        }
    }

    private fun onPortRefreshRequested() {
        // The refresh reaches the listener only after the user confirms the alert.
        showRefreshPortConfirmationAlert { listener?.onPortRefreshRequested() }
    }

    private fun createPortForwardingSwitchItem(): EntryItemSwitch {
        return EntryItemSwitch(getString(RString.abc22acf05d3272bef3315a40e53e7d3a), null).apply {
            // Mirrors the stored flag, not the last state the user toggled.
            isSwitchOn = isPortForwardingEnabled
        }
    }

    private fun createStatusItem(context: Context): EntryItem {
        return EntryItem(getString(RString.cw_status), null).apply {
            // Three states: unknown shows a progress bar, true shows a check icon and text, false
            // shows an alert icon tinted with the error color and text.
            when (isAvailable) {
                null -> isShowProgressBar = true
                true -> {
                    text = getString(RString.a5cc9172a8b75becd536819199bb0ca7f)
                    view = ImageView(context).apply {
                        setImageResource(R.drawable.giant_check_color_accent)
                        // Both icons use the same square size taken from the dimension resource.
                        val size = context.resources.getDimensionPixelSize(R.dimen.port_forwarding_status_icon_size)
                        layoutParams = ViewGroup.LayoutParams(size, size)
                    }
                }
                false -> {
                    text = getString(RString.aee1da65900c6ced4c82d3325e44ab4ce)
                    view = ImageView(context).apply {
                        setImageResource(R.drawable.ic_geofencing_alert)
                        setColorFilter(AttrUtil.getColorFromAttr(this.context, R.attr.uiColorError))
                        val size = context.resources.getDimensionPixelSize(R.dimen.port_forwarding_status_icon_size)
                        layoutParams = ViewGroup.LayoutParams(size, size)
                    }
                }
            }
        }
    }

    private fun refreshConfigurationView() {
        view?.also { view ->
            view.post {
                // The posted block can run after onDestroyView has cleared the binding, so it
                // stops here instead of letting binding throw.
                if (_binding == null) return@post
                if (isPortForwardingEnabled) {
                    binding.portForwardingConfigurationHeader.visibility = View.VISIBLE
                    binding.portForwardingConfigurationListView.visibility = View.VISIBLE
                    configurationItems.clear()
                    configurationItems.add(createInternalIpItem())
                    configurationItems.add(createInternalPortItem())
                    configurationItems.add(createExternalPortItem())
                    configurationAdapter.notifyDataSetChanged()
                } else {
                    binding.portForwardingConfigurationHeader.visibility = View.GONE
                    binding.portForwardingConfigurationListView.visibility = View.GONE
                }
            }
        }

    }

    private fun addLearnMoreSpannable(clickableBuilder: ClickableStringBuilder, block: () -> Unit) {
        // Without a context nothing is appended, so the note shows no "learn more" link.
        context?.also { context ->
            clickableBuilder.append(" ")
            // The link text comes from a string resource and is colored with the theme accent; its
            // click ignores the parameter and runs block.
            clickableBuilder.appendLink(object : ClickableStringBuilder.SpannableClick { override fun onClick(param: String?) = block() }, getString(RString.link_learn_more), AttrUtil.getColorFromAttr(context, R.attr.colorAccent), false)
        }
    }

    private fun createInternalIpItem(): com.lansalor.ui.entryadapter.EntryItem {
        return com.lansalor.ui.entryadapter.EntryItem(getString(RString.a271938f218fb96cc59ccd249a73dc65d), null).apply {
            // Each configuration row falls back to the dash placeholder when the configuration is
            // null or the field is missing.
            text = configuration?.internalIp ?: SYMBOL_EMPTY

        }
    }

    private fun createInternalPortItem(): com.lansalor.ui.entryadapter.EntryItem {
        return com.lansalor.ui.entryadapter.EntryItem(getString(RString.a94a44500baf36d0eba26b8299e7dd4e8), null).apply {
            // The port number is turned into its decimal text, and a null port falls back to the
            // dash.
            text = configuration?.internalPort?.toString() ?: SYMBOL_EMPTY
        }
    }

    private fun createExternalPortItem(): com.lansalor.ui.entryadapter.EntryItem {
        return com.lansalor.ui.entryadapter.EntryItem(getString(RString.a1b9bbd99aab861481b19b6da8a3a5a47), null).apply {
            text = configuration?.externalPort?.toString() ?: SYMBOL_EMPTY
        }
    }

    private fun showEnableConfirmationAlert(acceptCallback: () -> Unit, canceledCallback: () -> Unit) {
        // When the fragment has no context, no alert is shown and neither callback runs, so the
        // switch keeps its toggled look until the next refresh.
        context?.also {
            PortForwardingEnableConfirmationAlertCreator(it, acceptCallback, canceledCallback).createAndShowAlert(this)
        }
    }

    private fun showDisableConfirmationAlert(acceptCallback: () -> Unit, canceledCallback: () -> Unit) {
        context?.also {
            PortForwardingDisableConfirmationAlertCreator(it, acceptCallback, canceledCallback).createAndShowAlert(this)
        }
    }

    private fun showUnableToConnectAlert() {
        context?.also {
            UnableToConnectAlertCreator(it).createAndShowAlert(this)
        }
    }

    private fun showRefreshPortConfirmationAlert(refreshCallback: () -> Unit) {
        context?.also { RefreshPortConfirmationAlertCreator(it, refreshCallback).createAndShowAlert(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later posted refreshes see null and return early.
        _binding = null
    }
}
