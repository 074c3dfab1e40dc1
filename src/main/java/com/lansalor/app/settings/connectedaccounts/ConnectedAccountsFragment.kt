/*
 * Renders the connected-accounts settings list and builds the presenter that feeds it.
 * onCreateView inflates the binding and attaches an EntryAdapter and a shared click handler to the
 * list view. The presenter then drives the screen through startLoading, stopLoading and
 * setConnectedAccounts, and setConnectedAccounts rebuilds every row from the account states. Taps
 * on rows and on the privacy link go to the OnActionListener that the presenter registered through
 * setActionListener. createPresenter assembles the data chain from the privacy-center module
 * configuration down to a ConnectedAccountsPresenter.
 */
package com.lansalor.app.settings.connectedaccounts

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepositoryImpl
import com.lansalor.privacycenter.data.account.connected.remote.ConnectedAccountRetrofitConverter
import com.lansalor.privacycenter.data.account.connected.remote.ConnectedAccountsNetworkDataStore
import com.lansalor.privacycenter.domain.GetConnectedAccountsInteractor
import com.lansalor.privacycenter.domain.network.PrivacyApiFactory
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.richtext.RichTextConverter
import com.lansalor.ui.richtext.RichTextStyle
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible

class ConnectedAccountsFragment : BaseSettingsViewFragment(), ConnectedAccountsContract.View {
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private var entryAdapter: EntryAdapter? = null
    private var actionListener: ConnectedAccountsContract.OnActionListener? = null
    /**
     * This handler is kept for the fragment's lifetime and set as the list's item click listener;
     * rows register their own tap actions on it in addInstalledAccountsItemsToList.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // The binding is nullable so onDestroyView can drop it; the !! on return holds because the
        // binding was just assigned.
        binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater)
        binding?.arloToolbar?.apply {
            setTitle(getString(R.string.a75c13c5619c7ba57b5b03cf8875aabde))
            setBackClickListener { activity?.onBackPressed() }
        }
        entryAdapter = EntryAdapter(requireContext(), ArrayList())

        binding?.settingsListview?.apply {
            adapter = entryAdapter
            onItemClickListener = clickHandler
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these leaves the fragment holding no view objects after its view is gone, and
        // the safe calls then turn later loading or list updates into no-ops.
        binding = null
        entryAdapter = null
    }

    /**
     * Rebuilds the whole list on each call. Accounts already set up form the first section,
     * followed by a description with a clickable privacy link. Accounts not set up but marked
     * showIfNotSetup form a second section. A section whose filtered list is empty is left out
     * with its header, so with no matching accounts the adapter gets an empty list. Example: Alexa
     * set up, three others shown-if-not-setup gives header, Alexa row, description, header, three
     * tappable rows.
     */
    override fun setConnectedAccounts(accounts: List<ConnectedAccountPresenseState>) {
        val entries = ArrayList<Item>()
        accounts.filter { it.hasAccountBeenSetup }
            .takeUnless { it.isEmpty() }
            ?.let {
                entries.add(SectionItem(getResourceString(R.string.a75c13c5619c7ba57b5b03cf8875aabde)))
                addSetupAccountsItemsToList(it, entries)
                val converter = RichTextConverter(
                    requireContext(),
                    getString(R.string.ae9bb9d2d407fefcaa880c501ea422fc1)
                )
                // Text between the {startStyle} and {endStyle} markers of the description string
                // gets the blue colour and an action that forwards to onPrivacySettingsClicked.
                converter.addStyle(
                    RichTextStyle.Text(
                        "{startStyle}",
                        "{endStyle}",
                        R.color.arlo_blue,
                        action = { actionListener?.onPrivacySettingsClicked() }
                    )
                )
                entries.add(DescriptionItem(SpannableStringBuilder(converter.convert())))
            }

        // The !hasAccountBeenSetup check keeps an account from appearing in both sections.
        accounts.filter { it.showIfNotSetup && !it.hasAccountBeenSetup }
            .takeUnless { it.isEmpty() }
            ?.let {
                entries.add(SectionItem(getResourceString(R.string.a8d41d05b6b6ff8063e641a78c87959b8)))
                addInstalledAccountsItemsToList(it, entries)
            }

        entryAdapter?.updateItems(entries)
    }

    private fun addSetupAccountsItemsToList(
        accounts: List<ConnectedAccountPresenseState>,
        entries: ArrayList<Item>
    ) {
        accounts.forEach { account ->
            val submenu = EntryItemSubmenu(getNameForConnectedAccount(account), null)
            submenu.contentDescription = submenu.title
            // Set-up rows show no arrow and register no click action, so tapping them does
            // nothing.
            submenu.isArrowVisible = false

            entries.add(submenu)
            // Setting the text after the add still changes the listed row, because the list holds
            // this same object.
            submenu.text = getString(R.string.system_settings_device_settings_ethernet_status_connected)
        }
    }

    private fun addInstalledAccountsItemsToList(
        accounts: List<ConnectedAccountPresenseState>,
        entries: ArrayList<Item>
    ) {
        accounts.forEach { account ->
            val submenu = EntryItemSubmenu(getNameForConnectedAccount(account), null)
            submenu.contentDescription = submenu.title
            submenu.isArrowVisible = true
            // Each row captures its own account, so a tap reports the exact state that row was
            // built from.
            clickHandler.setOnClickListener(submenu) {
                actionListener?.onAccountClicked(account)
            }

            entries.add(submenu)
        }
    }

    override fun setActionListener(actionListener: ConnectedAccountsContract.OnActionListener) {
        this.actionListener = actionListener
    }

    /**
     * A new account subtype needs a branch here, because this when is used as an expression
     * without an else.
     */
    private fun getNameForConnectedAccount(accountPresenceState: ConnectedAccountPresenseState) = when(accountPresenceState) {
            is ConnectedAccountPresenseState.AmazonAppToApp -> getString(R.string.connected_accounts_alexa_name)
            is ConnectedAccountPresenseState.GoogleAppFlip -> getString(R.string.connected_accounts_google_name)
            is ConnectedAccountPresenseState.Ifttt -> getString(R.string.filter_label_ifttt)
        is ConnectedAccountPresenseState.SmartThings -> getString(R.string.connected_accounts_smart_things_name)
    }

    override fun startLoading() {
        binding?.settingsProgressBar?.visible()
    }

    override fun stopLoading() {
        binding?.settingsProgressBar?.gone()
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        val configuration = AppSingleton.getInstance().moduleProvider.privacyCenterModule.configuration

        val repository = ConnectedAccountsRepositoryImpl(
            ConnectedAccountsNetworkDataStore(
                ConnectedAccountRetrofitConverter(),
                PrivacyApiFactory(configuration).create()
            )
        )
        // The interactor is bound to the user id from the same configuration that built the API
        // client.
        val getConnectedAccountsInteractor = GetConnectedAccountsInteractor(configuration.userData.userId, repository)
        return ConnectedAccountsPresenter(getConnectedAccountsInteractor)
    }
}
