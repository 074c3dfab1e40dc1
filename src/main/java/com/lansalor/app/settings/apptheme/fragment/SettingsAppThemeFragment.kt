/*
 * Shows a checkable list of theme modes and passes taps to the presenter it creates, which decides
 * which mode is active. onCreateView builds the list and assigns the three lateinit check items,
 * so setActiveMode can only work after that has run. A tap reads the AppThemeMode stored in the
 * tapped row and hands it to the listener the presenter registered. The presenter then calls
 * setActiveMode back to move the tick.
 */
package com.lansalor.app.settings.apptheme.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.annotation.StringRes

import com.lansalor.app.R
import com.lansalor.app.settings.apptheme.AppThemeMode
import com.lansalor.app.settings.apptheme.AppThemeRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.DarkModeChecker
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil

class SettingsAppThemeFragment :
    BaseSettingsViewFragment(R.layout.settings_app_theme_fragment), AdapterView.OnItemClickListener,
    SettingsAppThemeView {

    /**
     * Stays null until the presenter registers a listener, and taps made before that are dropped.
     */
    private var activeModeChangeListener: ((AppThemeMode) -> Unit)? = null

    private lateinit var listView: ListView
    private lateinit var adapter: EntryAdapter

    /**
     * This list is shared with the adapter, and onItemClick indexes into it. Its order is
     * therefore the on-screen order, with the header row at index 0.
     */
    private val items = arrayListOf<Item>()

    /**
     * Created even when it is not added to the list, so setActiveMode can always clear or set it
     * on any API level.
     */
    private lateinit var itemFollowSystemMode: EntryItemCheck
    private lateinit var itemLightMode: EntryItemCheck
    private lateinit var itemDarkMode: EntryItemCheck

    override fun createPresenter(savedInstanceBundle: Bundle?): SettingsPresenter<*> {
        val themeRepository = AppThemeRepository()
        val darkModeChecker = DarkModeChecker(resources)
        return SettingsAppThemePresenter(themeRepository, darkModeChecker)
    }

    override fun setOnActiveModeChangeListener(listener: (AppThemeMode) -> Unit) {
        activeModeChangeListener = listener
    }

    /**
     * Clears all three ticks before setting one, so at most one mode shows as selected.
     */
    override fun setActiveMode(mode: AppThemeMode) {
        itemFollowSystemMode.setSelected(false)
        itemLightMode.setSelected(false)
        itemDarkMode.setSelected(false)
        when (mode) {
            AppThemeMode.FollowSystem -> itemFollowSystemMode.setSelected(true)
            AppThemeMode.Light -> itemLightMode.setSelected(true)
            AppThemeMode.Dark -> itemDarkMode.setSelected(true)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Relies on super having inflated the layout, and the !! throws if it returns null.
        return super.onCreateView(inflater, container, savedInstanceState)!!.also {
            listView = it.findViewById(R.id.settings_theme_listview)
            listView.background = null
            listView.onItemClickListener = this
            // The adapter wraps this same items list, so adding to the list and notifying
            // refreshes the view without creating a new adapter.
            adapter = EntryAdapter(activity, items)
            listView.adapter = adapter
            items.addAll(generateItems())
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Builds the header, then Light, then Dark, and adds FollowSystem only when
     * shouldIgnoreFollowSystemMode is false. It also assigns the three lateinit item fields as a
     * side effect.
     */
    private fun generateItems(): ArrayList<Item> = arrayListOf<Item>().apply {
        add(DescriptionItem("").apply {
            setTitle(getString(com.lansalor.commonresources.R.string.a1a6c19e1cf063f7b3f92224aec7bb150))
            setBottomAligned(true)
        })
        itemLightMode = createModeItem(AppThemeMode.Light, com.lansalor.commonresources.R.string.a42519edadf209a8b7dd4f658d8c9483a)
        add(itemLightMode)
        itemDarkMode = createModeItem(AppThemeMode.Dark, com.lansalor.commonresources.R.string.ae1043b98a3cb90eb47cd13ebba153f39)
        add(itemDarkMode)
        // The title text differs on Android 9 and lower, where the interactor applies FollowSystem
        // as the battery-based night mode.
        val followSystemResId = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            com.lansalor.commonresources.R.string.af27b2f97092462eaed47c2fd1af7d327
        } else {
            com.lansalor.commonresources.R.string.a9e8ab54ba977d778e9dc648ace00cbcb
        }
        itemFollowSystemMode = createModeItem(AppThemeMode.FollowSystem, followSystemResId)
        if (!shouldIgnoreFollowSystemMode()) {
            add(itemFollowSystemMode)
        }
    }

    /**
     * Builds a tick-style row that carries its mode as itemObject, which onItemClick reads back.
     * The subtitle is used only when one is given, and no caller here passes one.
     */
    private fun createModeItem(
        mode: AppThemeMode,
        @StringRes titleRes: Int,
        @StringRes subTitleRes: Int? = null,
    ) =
        (if (subTitleRes != null) {
            EntryItemCheck(
                CommonFlowBaseFragment.getResourceString(titleRes),
                CommonFlowBaseFragment.getResourceString(subTitleRes)
            )
        } else {
            EntryItemCheck(
                CommonFlowBaseFragment.getResourceString(titleRes)
            )
        }).apply {
            itemObject = mode
            setTickIcon(true)
            setClickable(true)
            setTextColorIdOnSelected(null)
            setHideTickIfNotSelected(true)
            // These colors are resolved from the current theme's attributes, and requireContext
            // throws if the fragment is not attached.
            setTitleTextColorId(
                AttrUtil.getResourceFromAttr(
                    requireContext(),
                    android.R.attr.textColorPrimary
                )
            )
            setSubtitleTextColorId(
                AttrUtil.getResourceFromAttr(
                    requireContext(),
                    android.R.attr.textColorSecondary
                )
            )
        }

    /**
     * index is the adapter position, which lines up with items because the adapter wraps that
     * list.
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
        val mode = items[index].itemObject as AppThemeMode
        activeModeChangeListener?.invoke(mode)
    }
}
