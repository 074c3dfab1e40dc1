/*
 * Builds the ordered list of entry rows for the schedule edit screen from a ScheduleUiModel.
 * create lays out the name row, the modes row and its description, a section header, a subgroup
 * header, a separator, the schedule type row and a last row whose custom view is an ActionsView
 * holding its own nested item list. Clickable rows register through the shared clickHandler and
 * forward to actionListener callbacks, and the nested ActionsView gets the same handler so its
 * rows are routed too. Each create call makes new items and registers their listeners again.
 */
package com.lansalor.routines.ui.schedule.edit.factory

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.ui.common.action.AutomationsActionEntryItemsFactory
import com.lansalor.routines.ui.modes.settings.factory.CreateAddButtonFactory
import com.lansalor.routines.ui.rules.widget.ActionsView
import com.lansalor.routines.ui.schedule.edit.EditScheduleContract
import com.lansalor.routines.ui.schedule.edit.adapter.ScheduleUiModel
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class EditScheduleEntryItemsFactory(
    private val context: Context,
    private val scheduleUiModel: ScheduleUiModel,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: EditScheduleContract.ScheduleItemsActionListener,
    private val automationsActionEntryItemsFactory: AutomationsActionEntryItemsFactory
) : Factory<List<Item>> {

    /**
     * The list order is the on-screen order.
     */
    override fun create(): List<Item> {
        return mutableListOf(
            createNameItem(),
            createCurrentModesItem(),
            createModesDescriptionItem(),
            createCustomSectionItem(R.string.a25f7347236b51a5eae4ba01a7862cb55),
            createWhenSubGroupItem(),
            SeparatorItem(),
            createScheduleType(),
            createActionsView()
        )
    }

    private fun createNameItem(): Item {
        // A tap forwards to onEditName; unlike the modes row, the arrow flag is not set here.
        val nameItem = EntryItemSubmenu(scheduleUiModel.scheduleDisplayName, null)
        clickHandler.setOnClickListener(nameItem) {
            actionListener.onEditName()
        }
        return nameItem
    }

    private fun createCurrentModesItem(): Item {
        val modesItem = EntryItemSubmenu(scheduleUiModel.modesDisplayName, null)
        clickHandler.setOnClickListener(modesItem) {
            actionListener.onEditModeType()
        }
        modesItem.isArrowVisible = true
        return modesItem
    }

    private fun createModesDescriptionItem(): Item {
        // The background comes from a color resource while the title color comes from a theme
        // attribute, so the text follows the current theme.
        return DescriptionItem(scheduleUiModel.modesDescription, ContextCompat.getColor(context, R.color.arlo_transparent)).apply {
            setTitleColor(AttrUtil.getColorFromAttr(context, R.attr.routinesDescriptionTextColor))
        }
    }


    /**
     * titleTextColorId takes the resource id that the theme's hint color attribute points to, not
     * a resolved color.
     */
    private fun createWhenSubGroupItem(): EntryItem {
        return EntryItem(context.resources.getString(R.string.a86ea09ffb4a5bb157cad1999dee33ab3)).apply {
            titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorHint)
        }
    }

    private fun createScheduleType(): Item {
        return EntryItem(scheduleUiModel.scheduleTypeDisplayName, null).apply {
            // If getDrawable returns null, the row has no icon; otherwise the icon is tinted with
            // the theme accent color.
            drawable = ContextCompat.getDrawable(context, com.lansalor.routines.R.drawable.schedule_icon)?.let { drawable ->
                drawable.changeColorTint(context, com.google.android.material.R.attr.colorAccent)
            }
            isArrowVisible = true
            // Registered inside apply, so this is the schedule type row itself.
            clickHandler.setOnClickListener(this) {
                actionListener.onEditScheduleType()
            }
        }
    }

    /**
     * Used only as the first row inside the ActionsView.
     */
    private fun createThenSubGroupItem(): EntryItem {
        return EntryItem(context.resources.getString(R.string.a92a9cc4bce236eb99a7e3e8a12d9c736)).apply {
            titleTextColorId = AttrUtil.getResourceFromAttr(context, android.R.attr.textColorHint)
        }
    }

    /**
     * The action rows come from automationsActionEntryItemsFactory, not from
     * scheduleUiModel.actions; they sit between two separators, after the header and before the
     * add button.
     */
    private fun createActionsView(): EntryItem {
        return EntryItem().apply {
            customView = ActionsView(context).apply {
                val items = buildList<Item> {
                    add(createThenSubGroupItem())
                    add(SeparatorItem())
                    addAll(automationsActionEntryItemsFactory.create())
                    add(SeparatorItem())
                    add(createAddActionItem())
                }
                setItems(items)
                // The qualified this is needed because inside apply this is the ActionsView;
                // passing the same handler lets the nested rows' click listeners fire.
                setClickHandler(this@EditScheduleEntryItemsFactory.clickHandler)
            }
        }
    }

    /**
     * The cast assumes CreateAddButtonFactory returns an AppCompatButton and throws
     * ClassCastException otherwise; a tap calls onAddAction.
     */
    private fun createAddActionItem(): EntryItem {
        return EntryItem().apply {
            customView = (CreateAddButtonFactory(
                context,
                R.string.aa31481311f7cfbd48b2c2fadf6096a53,
                isLightButton = true,
                enabled = true,
                action = { actionListener.onAddAction() }).create() as AppCompatButton)
                .apply {
                    // The qualified context avoids the button's own context property inside apply;
                    // the text color is reset to the theme accent color.
                    setTextColor(AttrUtil.getColorFromAttr(this@EditScheduleEntryItemsFactory.context, com.google.android.material.R.attr.colorAccent))
                }
        }
    }

    /**
     * Section header styling: a custom layout, semilarge text size, transparent background and
     * bold title.
     */
    private fun createCustomSectionItem(@StringRes title: Int): Item {
        return EntryItem(context.getString(title)).apply {
            customLayoutResource = com.lansalor.routines.R.layout.automations_section_item
            customTitleFontSize = context.resources.getDimensionPixelSize(R.dimen.arlo_text_size_semilarge)
            backgroundColor = Color.TRANSPARENT
            setTitleTypeface(Typeface.DEFAULT_BOLD)
        }
    }

}
