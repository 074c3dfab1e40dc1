/*
 * Builds the rows of the geofence editing screen from one GeofenceUiModel, as a flat list in
 * on-screen order. The rows are the name and modes, a location section with a map preview, the
 * event-type section, and one last row that holds the whole action block. Row clicks are
 * registered on the shared EntryAdapterItemClickHandler and forwarded to the matching
 * GeofenceItemsActionListener callback. hasServicesForConfigurationMap decides both which map view
 * is built and whether the edit-geofence row is enabled. Each create call builds new items and
 * views.
 */
package com.lansalor.routines.ui.geofencing.factory

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.lansalor.base.creation.Factory
import com.lansalor.routines.R
import com.lansalor.routines.databinding.GeoMapWidgetCustomLayoutBinding
import com.lansalor.routines.ui.common.action.AutomationsActionEntryItemsFactory
import com.lansalor.routines.ui.geofencing.adapter.GeofenceUiModel
import com.lansalor.routines.ui.geofencing.edit.EditGeofenceContract
import com.lansalor.routines.ui.modes.settings.factory.CreateAddButtonFactory
import com.lansalor.routines.ui.rules.widget.ActionsView
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * All inputs are read-only constructor values, so the rows always show the geofence passed here;
 * showing a changed geofence takes a new factory.
 */
internal class EditGeofenceEntryItemsFactory(
    private val context: Context,
    private val geofence: GeofenceUiModel,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: EditGeofenceContract.GeofenceItemsActionListener,
    private val automationsActionEntryItemsFactory: AutomationsActionEntryItemsFactory,
    private val hasServicesForConfigurationMap: Boolean
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        // The list order is the display order. The single SeparatorItem splits the heading rows
        // from the event-type row, and the actions row comes last because it wraps every action in
        // one item.
        return mutableListOf(
            createNameItem(),
            createCurrentModesItem(),
            createModesDescriptionItem(),

            createCustomSectionItem(com.lansalor.commonresources.R.string.settings_label_location),
            createGeoMapItem(),
            createEditGeofenceItem(),

            createSubgroupTypeItem(),
            createWhenSubGroupItem(),
            SeparatorItem(),
            createGeofenceEventTypeItem(),

            createActionsView()
        )
    }

    private fun createNameItem(): Item =
        EntryItemSubmenu(geofence.geofenceDisplayName, null).apply {
            // apply makes the new item the receiver, so the listener is bound to this exact row.
            clickHandler.setOnClickListener(this) {
                actionListener.onEditName()
            }
        }

    private fun createCurrentModesItem() =
        EntryItemSubmenu(geofence.modesDisplayName, null).apply {
            clickHandler.setOnClickListener(this) {
                actionListener.onEditModeTypes()
            }
            // The arrow shows that this row opens a further choice, as the event-type and edit
            // rows also do.
            setArrowVisible(true)
        }

    private fun createModesDescriptionItem() =
        DescriptionItem(
            geofence.modesDescription,
            ContextCompat.getColor(context, com.lansalor.commonresources.R.color.arlo_transparent)
        ).apply {
            // The colour is resolved from a theme attribute, so the description text follows the
            // active theme.
            titleColor = AttrUtil.getColorFromAttr(context, com.lansalor.commonresources.R.attr.routinesDescriptionTextColor)
        }

    private fun createGeoMapItem(): Item {
        return EntryItem().apply {
            // With the services present a live map widget is shown; without them a static image
            // fills the same slot.
            customView = if (hasServicesForConfigurationMap) {
                createGeoMapCustomView()
            } else {
                createMapPlaceholder()
            }
        }
    }

    private fun createMapPlaceholder(): View {
        return ImageView(context).apply {
            setImageResource(com.lansalor.commonresources.R.drawable.map_placeholder_background)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The placeholder uses the same height dimension as the map container, so the row
            // height stays the same whichever view is chosen.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.routines_geofence_geomap_height)
            )
        }
    }

    private fun createGeoMapCustomView(): View {
        // Inflated without a parent, the root carries no parent layout params. It is wrapped in a
        // LinearLayout whose params fix the width and height.
        val binding = GeoMapWidgetCustomLayoutBinding.inflate(LayoutInflater.from(context))
        val geoMapWidget = binding.geoMapWidget

        // Both widget buttons are hidden, so the widget only previews geoLocationParameters and
        // geoRadius here.
        geoMapWidget.setCurrentLocationButtonVisible(false)
        geoMapWidget.setRadiusButtonVisible(false)
        geoMapWidget.setGeolocationParameters(
            geofence.geoLocationParameters,
            geofence.geoRadius
        )

        return LinearLayout(context).apply {
            addView(binding.root)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.routines_geofence_geomap_height)
            )
        }
    }

    private fun createEditGeofenceItem() =
        EntryItem(context.getString(com.lansalor.commonresources.R.string.aafd16f88088cf0f29fdf30457f8b02bf)).apply {
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onEditGeofence() }
            // The row's enabled state follows the same flag that chose between the map and the
            // placeholder above.
            setEnabled(hasServicesForConfigurationMap)
        }

    private fun createSubgroupTypeItem(): Item {
        // The section title comes from the model as a string resource id, not a fixed string.
        return createCustomSectionItem(geofence.geofenceEventSectionDisplayNameRes)
    }

    private fun createWhenSubGroupItem() =
        EntryItem(context.resources.getString(com.lansalor.commonresources.R.string.a86ea09ffb4a5bb157cad1999dee33ab3)).apply {
            // setTitleTextColorId takes a resource id, so the attribute is resolved to an id here.
            // In contrast, titleColor in the description row takes a resolved colour value.
            setTitleTextColorId(AttrUtil.getResourceFromAttr(context, android.R.attr.textColorHint))
        }

    private fun createGeofenceEventTypeItem(): Item =
        EntryItem(geofence.geofenceEventTypeName).apply {
            // getDrawable can return null; the safe call then passes null and the row shows no
            // icon.
            val drawable = ContextCompat.getDrawable(context, R.drawable.location_icon)
            setDrawable(
                drawable?.changeColorTint(
                    context,
                    com.google.android.material.R.attr.colorAccent
                )
            )
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) { actionListener.onEditGeofenceType() }
        }

    private fun createThenSubGroupItem() =
        EntryItem(context.resources.getString(com.lansalor.commonresources.R.string.a92a9cc4bce236eb99a7e3e8a12d9c736)).apply {
            setTitleTextColorId(AttrUtil.getResourceFromAttr(context, android.R.attr.textColorHint))
        }

    private fun createActionsView(): EntryItem {
        val entryItem = EntryItem()
        // The action rows are drawn inside one ActionsView, not as top-level adapter rows. Passing
        // the shared clickHandler lets their clicks be dispatched the same way.
        val actionsView = ActionsView(context)

        val items = buildList<Item> {
            add(createThenSubGroupItem())
            add(SeparatorItem())
            // The action rows come from the other factory; if it returns none, the two separators
            // end up next to each other.
            addAll(automationsActionEntryItemsFactory.create())
            add(SeparatorItem())
            add(createAddActionItem())
        }

        actionsView.setItems(items)
        actionsView.setClickHandler(clickHandler)

        entryItem.customView = actionsView
        return entryItem
    }

    private fun createAddActionItem(): EntryItem {
        val entryItem = EntryItem()
        // The add button's click calls onAddAction. The result of create is cast to
        // AppCompatButton to recolour its text, so the cast throws ClassCastException if that
        // factory returns another View type.
        val addActionButton = CreateAddButtonFactory(
            context,
            com.lansalor.commonresources.R.string.aa31481311f7cfbd48b2c2fadf6096a53,
            true,
            true
        ) {
            actionListener.onAddAction()
        }.create()

        (addActionButton as AppCompatButton).setTextColor(
            AttrUtil.getColorFromAttr(
                context,
                com.google.android.material.R.attr.colorAccent
            )
        )

        entryItem.customView = addActionButton
        return entryItem
    }

    /**
     * Used for both section headings: a custom layout, semilarge text, a bold typeface and a
     * transparent background set them apart from normal rows.
     */
    private fun createCustomSectionItem(title: Int): Item =
        EntryItem(context.getString(title)).apply {
            setCustomLayoutResource(R.layout.automations_section_item)
            customTitleFontSize =
                context.resources.getDimensionPixelSize(com.lansalor.commonresources.R.dimen.arlo_text_size_semilarge)
            backgroundColor = Color.TRANSPARENT
            titleTypeface = Typeface.DEFAULT_BOLD
        }
}
