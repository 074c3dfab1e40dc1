/*
 * Base presenter for a help list. Binding registers the presenter as the view's click listener and
 * then fills the list from createItems, which subclasses override along with the hooks below.
 */
package com.lansalor.app.settings.devicehelp

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.entryadapter.Item

abstract class SettingDeviceHelpPresenter : SettingsPresenter<SettingsListView>(), SettingsListView.OnItemClickListener {
    override fun bind(view: SettingsListView) {
        super.bind(view)
        view.setOnItemClickListener(this)
        refresh()
    }

    /**
     * Does nothing while no view is bound, because the view is read as nullable.
     */
    protected fun refresh() {
        val items: List<Item> = createItems()
        view?.setItems(items)
    }

    open fun createItems(): List<Item> = emptyList()

    open fun getKbArticleKey(position: Int): String? = null

    open fun getProductType(): ProductType? = null
}
