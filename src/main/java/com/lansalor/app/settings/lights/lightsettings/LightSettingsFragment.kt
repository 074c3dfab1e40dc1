/*
 * Hosts the light settings list. On attach, the fragment is injected with a presenter factory.
 * createPresenter builds the presenter from the light parsed out of the argument bundle. Once
 * setActionListener supplies a listener, an items adapter is built around the three handler
 * fields, and setArgument turns each LightEntryItemArgument into list items through that adapter.
 * onViewCreated attaches those same handler instances to the list view, so list events go through
 * the handlers the adapter was built with.
 */
package com.lansalor.app.settings.lights.lightsettings

import android.content.Context
import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsLightListviewBinding
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.di.component.DeviceSettingsUiComponentHolder
import com.lansalor.app.settings.lights.SettingsLightArguments
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar
import javax.inject.Inject

class LightSettingsFragment : SettingsListViewFragment(R.layout.settings_light_listview),
    LightSettingsContract.View {
    @Inject
    lateinit var lightSettingsPresenterFactory: LightSettingsPresenter.LightSettingsPresenterFactory
    private val itemSeekbarHandler = EntryAdapterItemSeekbarHandler()
    private val itemClickHandler = EntryAdapterItemClickHandler()
    private val itemSwitchHandler = EntryAdapterItemSwitchHandler()
    private var itemsAdapter: LightSettingsItemsAdapter? = null
    private var actionListener: LightSettingsContract.ActionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The lateinit factory is only assigned here, and reading it before this runs throws.
        DeviceSettingsUiComponentHolder.getInternal().inject(this)
    }

    override fun setActionListener(actionListener: LightSettingsContract.ActionListener?) {
        this.actionListener = actionListener
        // A null listener also clears the adapter, so later setArgument calls leave the list
        // unchanged. requireContext throws if the fragment is not attached.
        itemsAdapter = actionListener?.let {
            LightSettingsItemsAdapter(
                requireContext(),
                itemSeekbarHandler,
                itemClickHandler,
                itemSwitchHandler,
                it
            )
        }
    }

    override fun createPresenter(args: Bundle?): LightSettingsPresenter {
        val arguments = SettingsLightArguments()
        arguments.parse(args)
        // If the bundle has no light, or the light has a null deviceId, the code skips the factory
        // and throws below.
        if (arguments.light?.deviceId != null) {
            return lightSettingsPresenterFactory.create(arguments.light!!)
        }
        throw IllegalStateException("Required value deviceId is null")
    }

    override val router: LightSettingsContract.Router
        get() = LightSettingsRouter(navigator)

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(R.string.light_title)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SettingsLightListviewBinding.bind(view)
        binding.layoutRoot.setBackgroundColor(
            AttrUtil.getColorFromAttr(
                requireContext(),
                com.lansalor.routines.R.attr.routinesMainBackground
            )
        )
        binding.settingsListview.setOnItemClickListener(itemClickHandler)
        setOnSeekbarChangeListener(itemSeekbarHandler)
        setOnSwitchClickListener(itemSwitchHandler)
    }

    override fun setArgument(entryItemArgument: LightEntryItemArgument) {
        // If there is no adapter or convert returns null, the existing items stay as they are.
        itemsAdapter?.convert(entryItemArgument)?.let { setItems(it) }
    }
}
