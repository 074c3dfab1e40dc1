/*
 * Shows a three-entry settings list for SIP video options and forwards taps on it to a presenter
 * that it creates itself. onCreateView creates the presenter, onViewCreated binds it (which
 * registers it as the actions listener) and builds the list items, and onStart asks it to push
 * current values back through the View setters, each of which updates an item and redraws the
 * list. Selection dialogs report a picked index, which is mapped back onto the option list the
 * presenter passed in. onDestroyView unbinds and drops the presenter and the binding, so each new
 * view creates a fresh presenter.
 */
package com.lansalor.app.settings.sip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.sip.pjsip.codec.H264Codec
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanism
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

internal class SipSettingsFragment : SettingsBaseFragment(R.layout.settings_default_listview), SipSettingsContract.View {

    /**
     * Created in onCreateView and set to null in onDestroyView; the lifecycle callbacks use safe
     * calls, so they do nothing while it is null.
     */
    private var presenter: SipSettingsContract.Presenter? = null
    /**
     * Set by the presenter during bind and cleared on unbind; taps made while it is null are
     * ignored.
     */
    private var actionsListener: SipSettingsContract.ActionsListener? = null

    private lateinit var adapter: EntryAdapter

    /**
     * These items are created in onViewCreated and written by the View setters below, which the
     * presenter reaches through refresh from onViewVisible, called in onStart after onViewCreated
     * has run.
     */
    private lateinit var errorCorrectionItem: EntryItemSubmenu
    private lateinit var iframeRequestItem: EntryItemSwitch
    private lateinit var selectedH264CodecItem: EntryItemSubmenu

    // ----------------------------------------------------------------------------------------------------
    // Private
    // ----------------------------------------------------------------------------------------------------

    private var _binding: SettingsDefaultListviewBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; requireNotNull throws if it is read
     * outside that span.
     */
    private val binding: SettingsDefaultListviewBinding
        get() = requireNotNull(_binding)

    // ----------------------------------------------------------------------------------------------------
    // Fragment API
    // ----------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = if (setupPresenter())
        /**
         * When no presenter could be made, setupPresenter has already navigated back, so null is
         * returned and no view is inflated.
         */
        super.onCreateView(inflater, container, savedInstanceState)
    else null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding first lets the presenter register itself as actions listener before the click
        // listeners below can fire.
        presenter?.bind(this)

        _binding = SettingsDefaultListviewBinding.bind(view)

        binding.run {
            arloToolbar.title = "SIP settings"

            errorCorrectionItem = EntryItemSubmenu("OpenH264 error concealment mechanism enabled", null)
            iframeRequestItem = EntryItemSwitch("I-frame request enabled")
            selectedH264CodecItem = EntryItemSubmenu("Selected H264 codec", null)

            val list = arrayListOf<Item>(
                errorCorrectionItem,
                iframeRequestItem,
                selectedH264CodecItem,
            )

            adapter = EntryAdapter(requireContext(), list)
            settingsListview.adapter = adapter

            // Only the I-frame switch is handled; the item's isSwitchOn value at click time is
            // passed on as the requested state.
            adapter.setOnSwitchClickedListener { item ->
                when (item) {
                    iframeRequestItem -> actionsListener?.onIframeRequestEnabled(item.isSwitchOn)

                    else -> Unit
                }
            }
            // Submenu taps only ask the presenter to start a change; the presenter answers by
            // calling back to open a selection dialog.
            settingsListview.setOnItemClickListener { _, _, position, _ ->
                when (adapter.getItem(position)) {
                    errorCorrectionItem -> actionsListener?.onErrorCorrectionChangeRequested()
                    selectedH264CodecItem -> actionsListener?.onH264CodecSelectionRequested()

                    else -> Unit
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Makes the presenter refresh, which fills every item with current values each time the
        // fragment becomes visible.
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinding clears the actions listener, and dropping the presenter keeps later lifecycle
        // calls from reaching it after the view is gone.
        presenter?.unbind()
        presenter = null

        _binding = null
    }

    // ----------------------------------------------------------------------------------------------------
    // Private API
    // ----------------------------------------------------------------------------------------------------

    private fun refresh() {
        // Items are changed in place, so the adapter is told to redraw all rows.
        adapter.notifyDataSetChanged()
    }

    private fun setupPresenter(): Boolean {
        presenter = createPresenter()

        // Returns false after logging and navigating back so that onCreateView skips inflation.
        return if (presenter != null) true
        else {
            ArloLog.w(TAG, "Presenter was not created! Returning back")
            onBack()

            false
        }
    }

    private fun createPresenter(): SipSettingsContract.Presenter = SipSettingsPresenter(
        PreferencesManagerProvider.getPreferencesManager(),
    )

    // ----------------------------------------------------------------------------------------------------
    // BaseView API
    // ----------------------------------------------------------------------------------------------------

    override fun startLoading() {
        // no-op
    }

    override fun stopLoading() {
        // no-op
    }

    /**
     * Returns true whenever an activity exists, even if the task is later dropped because the view
     * was destroyed before it ran on the UI thread.
     */
    override fun post(runnable: () -> Unit): Boolean {
        // Cannot post anything to fragment if his main activity is NULL
        return if (activity != null) {
            requireActivity().runOnUiThread {
                // Make sure view has not been destroyed before running task
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    runnable()
                } else
                    ArloLog.w(TAG, "post called after view destroyed")
            }
            true
        } else
            false
    }

    // ----------------------------------------------------------------------------------------------------
    // SipSettingsContract.View API
    // ----------------------------------------------------------------------------------------------------

    override fun setErrorCorrectionOption(option: OpenH264ErrorCorrectionMechanism) {
        // Shows the enum constant's name as the subtitle, then redraws the list.
        errorCorrectionItem.subtitle = option.name
        refresh()
    }

    override fun showErrorCorrectionOptionsSelectionDialog(
        options: List<OpenH264ErrorCorrectionMechanism>,
        onOptionSelected: (OpenH264ErrorCorrectionMechanism) -> Unit,
    ) {
        val optionNames = options.map { it.name }
        // Names are mapped in list order, so the index the dialog reports, for example 1 for the
        // second name, picks the same entry from options.
        showOptionsSelectionDialog("Select error concealment mechanism", optionNames) { selectedIndex ->
            val option = options[selectedIndex]
            onOptionSelected(option)
        }
    }

    override fun setIframeRequestEnabled(isEnabled: Boolean) {
        iframeRequestItem.isSwitchOn = isEnabled
        refresh()
    }

    override fun setSelectedH264Codec(codec: H264Codec) {
        selectedH264CodecItem.subtitle = codec.name
        refresh()
    }

    override fun showH264CodecSelectionDialog(
        options: List<H264Codec>,
        onOptionSelected: (H264Codec) -> Unit,
    ) {
        val optionNames = options.map { it.name }
        showOptionsSelectionDialog("Select H264 codec to use", optionNames) { selectedIndex ->
            val option = options[selectedIndex]
            onOptionSelected(option)
        }
    }

    /**
     * Builds a plain list dialog; tapping an entry reports its zero-based position and the dialog
     * closes.
     */
    private fun showOptionsSelectionDialog(title: String, options: List<String>, onOptionSelected: (Int) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setItems(options.toTypedArray()) { _, which ->
                onOptionSelected(which)
            }
            .create()
            .show()
    }

    override fun setActionsListener(listener: SipSettingsContract.ActionsListener?) {
        actionsListener = listener
    }
}
