/*
 * Nested settings list view for one trigger device and one action device. Its presenter comes from
 * SettingsDeviceActionPresenter.forDevice for that same pair, and it inflates a dedicated layout
 * whose list view hosts the entries. Color lookups resolve theme attributes through AttrUtil
 * against this view's context.
 */
package com.lansalor.app.settings.motionaudio.action

import android.content.Context
import android.text.Spannable
import com.lansalor.app.R
import com.lansalor.app.modes.action.ModeWizardActionView
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsNestedListView
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.utils.AttrUtil

internal class SettingsMotionAudioActionView(
    context: Context,
    parent: SettingsView,
    private val device: ArloSmartDevice,
    private val actionDevice: ArloSmartDevice
) : BaseSettingsNestedListView(context, parent),
        ModeWizardActionView {

    override fun createPresenter(): SettingsPresenter<*> =
            SettingsDeviceActionPresenter.forDevice(device, actionDevice)

    /**
     * Pairs the layout resource with the id of the list view inside it.
     */
    override fun getListViewBundle(): ListViewBundle = ListViewBundle(
            R.layout.fragment_motion_audio_action,
            R.id.motion_audio_action_listview
    )

    /**
     * This hook, along with the other legacy alarm, message and refresh hooks from the implemented
     * interfaces, is a no-op on this screen.
     */
    override fun setLegacyAlarmItem(item: EntryItem?) = Unit

    override fun setLegacyAlarmActionListener(listener: ModeWizardActionView.LegacyAlarmActionListener?) = Unit

    override fun setMessage(message: Spannable?) = Unit

    /**
     * Returns the resource id that the theme attribute points to, whereas getColorFromAttr returns
     * the resolved color value.
     */
    override fun getColorIdFromAttr(attributeId: Int): Int = AttrUtil.getResourceFromAttr(context, attributeId)

    override fun getColorFromAttr(attributeId: Int): Int = AttrUtil.getColorFromAttr(context, attributeId)

    override fun setOnRefreshListener(listener: SettingsListView.OnRefreshListener?) = Unit
}
