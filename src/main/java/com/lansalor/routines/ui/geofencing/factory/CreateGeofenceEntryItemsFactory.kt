/*
 * Builds the rows of a geofence screen in a fixed order: an event-type row, a separator, then an
 * add-action button row. Each row routes its click to the supplied ActionListener, either through
 * the shared click handler or through the button's own action. The event-type row's title depends
 * on which of the four event types the geofence has.
 */
package com.lansalor.routines.ui.geofencing.factory

import android.content.Context

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.lansalor.base.creation.Factory
import com.lansalor.routines.R
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.ui.modes.settings.factory.CreateAddButtonFactory
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R as commonresourcesR

class CreateGeofenceEntryItemsFactory(
    private val context: Context,
    private val geofence: Geofence,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: ActionListener
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        return mutableListOf<Item>().apply {
            add(createGeofenceEventTypeItem(geofence))
            add(SeparatorItem())
            add(createAddActionItem())
        }
    }

    private fun createGeofenceEventTypeItem(geofence: Geofence): Item {
        // The when covers all four event types; Arrive and Leave are matched with is because they
        // carry a device list, while the other two are matched by value.
        val geofenceEventTypeTitle = when(geofence.type) {
            is GeofenceEventType.Arrive -> {
                context.getString(commonresourcesR.string.ae7143c92498afbde99ac488ac168316e)
            }
            is GeofenceEventType.Leave -> {
                context.getString(commonresourcesR.string.aa52945dbe283de2f7e9d63ca3417f36a)
            }
            GeofenceEventType.AnyoneArrives -> {
                context.getString(commonresourcesR.string.a46fb273897ee47257a586120aad7c129)
            }
            GeofenceEventType.EveryoneLeaves -> {
                context.getString(commonresourcesR.string.a6fa60cef2962959203a5711f98a2a065)
            }
        }
        return EntryItem(geofenceEventTypeTitle).apply {
            // The location icon is tinted with the theme's secondary color; if the drawable can't
            // be loaded, the row has no icon.
            drawable = ContextCompat.getDrawable(context, R.drawable.location_icon)?.changeColorTint(
                context = context,
                attr = com.google.android.material.R.attr.colorSecondary
            )
            isArrowVisible = true
            // The click is registered through the shared handler for this row, so tapping it asks
            // the listener to edit the event type.
            clickHandler.setOnClickListener(this) {
                actionListener.onEditGeofenceType()
            }
        }
    }

    private fun createAddActionItem(): EntryItem {
        val addActionEntryItem = EntryItem()
        CreateAddButtonFactory(
            context = context,
            titleStringId = commonresourcesR.string.aa31481311f7cfbd48b2c2fadf6096a53,
            enabled = true,
            isLightButton = true,
            action = {
                actionListener.onAddAction()
            }
        ).create().apply {
            (this as AppCompatButton).setTextColor(
                AttrUtil.getColorFromAttr(
                    context,
                    com.google.android.material.R.attr.colorSecondary
                )
            )
        }.let {
            // The row has no title of its own; the button becomes its whole content.
            addActionEntryItem.setCustomView(it)
        }
        return addActionEntryItem
    }

    /**
     * Implemented by the screen that hosts these rows, which handles adding an action and opening
     * the event-type editor.
     */
    interface ActionListener {
        fun onAddAction()

        fun onEditGeofenceType()
    }
}
