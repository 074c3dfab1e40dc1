/*
 * Turns a list of action UI models into the ordered rows of an entry adapter: a heading, a
 * separator, then one block per model type, and optionally an add button at the end. create()
 * builds a new list on each call. It scans the same actions list once per type with
 * filterIsInstance, so rows are grouped by type in a fixed order rather than kept in input order.
 * Each row's switch, click or right-icon callback forwards to the model's actionListener through a
 * safe cast. If the listener has a different type, that interaction does nothing.
 */
package com.lansalor.routines.ui.rules.factory

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.base.creation.Factory
import com.lansalor.commonresources.R
import com.lansalor.routines.ui.common.action.ActionUiModel
import com.lansalor.routines.ui.common.action.AddActionListener
import com.lansalor.routines.ui.common.action.AddActionUiModel
import com.lansalor.routines.ui.common.action.ChangeDeviceSettingsActionUiModel
import com.lansalor.routines.ui.common.action.CrossDeviceActionListener
import com.lansalor.routines.ui.common.action.CrossDeviceActionUiModel
import com.lansalor.routines.ui.common.action.DefinedActionUiModel
import com.lansalor.routines.ui.common.action.DeviceActionListener
import com.lansalor.routines.ui.common.action.DeviceActionUiModel
import com.lansalor.routines.ui.common.action.EmergencyInfoActionListener
import com.lansalor.routines.ui.common.action.EmergencyInfoUiModel
import com.lansalor.routines.ui.common.action.InactiveDeviceActionUiModel
import com.lansalor.routines.ui.common.action.NotificationActionUiModel
import com.lansalor.routines.ui.common.action.OnActionEditListener
import com.lansalor.routines.ui.common.action.PanicActionListener
import com.lansalor.routines.ui.common.action.PanicActionUiModel
import com.lansalor.routines.ui.common.action.SubscriptionInfoActionListener
import com.lansalor.routines.ui.common.action.SupportedDeviceActionUiModel
import com.lansalor.routines.ui.modes.settings.factory.CreateAddButtonFactory
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Holds the context, used for strings, drawables and theme attributes. It also holds the actions
 * to render and the two handlers that own row click and switch callbacks. Items that attach
 * handlers register them on clickHandler or switchHandler, not on the item itself.
 */
class ActionEntryItemsFactory(
    private val context: Context,
    private val actions: List<ActionUiModel>,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val switchHandler: EntryAdapterItemSwitchHandler
) : Factory<List<Item>> {

    override fun create(): List<Item> {
        val items = mutableListOf<Item>()

        // The heading row always comes first, even when the actions list is empty; in that case
        // the result is just the heading and one separator.
        val descriptionText = context.getString(R.string.a92a9cc4bce236eb99a7e3e8a12d9c736)
        items.add(createDescriptionItem(descriptionText))

        items.add(SeparatorItem())

        // Group order is fixed by these statements. For example, an input of [Defined, Supported]
        // yields the Supported switch row before the Defined row.
        items.addAll(actions.filterIsInstance<SupportedDeviceActionUiModel>().map {
            val entryItem = EntryItemSwitch(context.getString(it.titleId)).apply {
                // getDrawable may return null, which leaves the row without an icon. Otherwise the
                // drawable is wrapped so that setTint applies the theme's uiColorIcon colour.
                drawable = ContextCompat.getDrawable(context, it.iconId)?.let { drawable ->
                    DrawableCompat.wrap(drawable).apply {
                        this.setTint(AttrUtil.getColorFromAttr(context, R.attr.uiColorIcon))
                    }
                }
                // The switch starts in the model's stored enabled state. Later toggles are
                // reported through the listener below.
                isSwitchOn = it.isEnabled
            }
            // The callback receives the new switch state. It reaches onEnabled only when the
            // model's listener is a DeviceActionListener.
            switchHandler.setOnCheckSwitchedListener(entryItem) { isOn ->
                (it.actionListener as? DeviceActionListener)?.onEnabled(isOn)
            }
            entryItem
        })

        items.addAll(actions.filterIsInstance<InactiveDeviceActionUiModel>().map {
            createInactiveActionEntryItem(it)
        })

        items.addAll(actions.filterIsInstance<DefinedActionUiModel>()
            .map { model -> createActionEntryItem(model, model.isEditMode).apply {
                subtitle = model.subTitle
                isArrowVisible = model.isArrowVisible
            } })

        // Only the first notification model gets a row; any further notification models are
        // ignored.
        actions.filterIsInstance<NotificationActionUiModel>().firstOrNull()?.let {
            items.add(EntryItem().apply {
                title = context.getString(it.titleId)
                subtitle = it.subTitle
                drawable = ContextCompat.getDrawable(context, it.iconId)?.let { drawable ->
                    DrawableCompat.wrap(drawable).apply {
                        this.setTint(AttrUtil.getColorFromAttr(context, R.attr.uiColorIcon))
                    }
                }
                isArrowVisible = true
                // Tapping the notification row invokes the listener only if it is an
                // OnActionEditListener.
                clickHandler.setOnClickListener(this) {
                    (it.actionListener as? OnActionEditListener)?.invoke()
                }
            })
        }

        items.addAll(actions.filterIsInstance<CrossDeviceActionUiModel>()
            .map { model -> createActionEntryItem(model, model.isEditMode).apply {
                isArrowVisible = model.isArrowVisible
                subtitle = model.subTitle
                // Cross-device rows are the only group whose enabled state comes from the model.
                isEnabled = model.isEnabled
            } })

        items.addAll(actions.filterIsInstance<ChangeDeviceSettingsActionUiModel>()
            .map { createActionEntryItem(it, it.isEditMode).apply {
                isArrowVisible = it.isArrowVisible
                subtitle = it.subTitle
            } })

        // The panic heading appears only when at least one panic model exists, so no empty heading
        // is shown.
        if (actions.filterIsInstance<PanicActionUiModel>().isNotEmpty()) {
            val descriptionText = context.getString(R.string.ad4dbdf6f8e0aa2f9cb0e0efa247d4762)
            items.add(createDescriptionItem(descriptionText))
        }

        items.addAll(actions.filterIsInstance<PanicActionUiModel>().map {
            EntryItemSwitch(context.getString(it.titleId)).apply {
                isSwitchOn = it.isEnabled
                drawableId = it.iconId
                // A non-editable panic action is shown with its switch state, but the row is
                // disabled.
                isEnabled = it.isEditable
                switchHandler.setOnCheckSwitchedListener(this) { isOn ->
                    (it.actionListener as? PanicActionListener)?.onEnabled(isOn)
                }
            }
        })

        // singleOrNull returns null for zero models and also for two or more, so with two
        // emergency models no row is added.
        actions.filterIsInstance<EmergencyInfoUiModel>().singleOrNull()?.let {
            items.add(EntryItem(context.getString(it.titleId)).apply {
                drawable = ContextCompat.getDrawable(context, it.iconId)?.let { drawable ->
                    drawable.changeColorTint(context, R.attr.routinesAutomationInactive)
                }
                // Styled like an inactive action, with an inactive icon tint and disabled text
                // colour. Only the right info icon is interactive.
                titleTextColorId = AttrUtil.getResourceFromAttr(context, R.attr.routinesDisabledTextColor)
                rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_info)?.let {drawable ->
                    drawable.changeColorTint(context, R.attr.rulesEmergencyInfoIconColor)
                }
                setRightImageClickListener { _ ->
                    (it.actionListener as? EmergencyInfoActionListener)?.invoke()
                }
            })
        }

        // As with emergency info, two or more add models produce neither the separator nor the
        // button.
        val addActionModel = actions.filterIsInstance<AddActionUiModel>().singleOrNull()
        if (addActionModel != null) {
            items.add(SeparatorItem())

            items.add(EntryItem().apply {
                // The button is always enabled. Pressing it invokes the listener only when it is
                // an AddActionListener.
                customView = CreateAddButtonFactory(
                    context = context,
                    titleStringId = addActionModel.titleId,
                    enabled = true,
                    isLightButton = true
                ) {
                    (addActionModel.actionListener as? AddActionListener)?.invoke()
                }.create()
            })
        }

        return items
    }

    private fun createDescriptionItem(text: String): DescriptionItem {
        val descriptionBuilder = SpannableStringBuilder()
        val textSize = 18
        // The true flag makes the 18 a dp value. The span covers the whole appended text.
        descriptionBuilder.append(text, AbsoluteSizeSpan(textSize, true), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The heading colour is resolved from the theme's colorPrimary attribute at build time.
        return DescriptionItem(descriptionBuilder, AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorPrimary ))
    }

    /**
     * Used by the Defined, CrossDevice and ChangeDeviceSettings groups. Their clicks all go to
     * CrossDeviceActionListener regardless of the model type.
     */
    private fun createActionEntryItem(
        action: DeviceActionUiModel,
        isEditMode: Boolean
    ): EntryItem {
        return EntryItem().apply {
            title = context.getString(action.titleId)
            drawable = ContextCompat.getDrawable(context, action.iconId)?.let {
                DrawableCompat.wrap(it).apply {
                    this.setTint(AttrUtil.getColorFromAttr(context, R.attr.uiColorIcon))
                }
            }

            // A row tap means edit. It calls onEditAction only when the listener is a
            // CrossDeviceActionListener.
            clickHandler.setOnClickListener(this) {
                (action.actionListener as? CrossDeviceActionListener)?.onEditAction()
            }

            // Outside edit mode no right icon or delete callback is set. In edit mode the remove
            // icon calls onDeleteAction.
            if (isEditMode) {
                rightDrawableId = R.drawable.icon_circle_remove
                setRightImageClickListener { _ ->
                    (action.actionListener as? CrossDeviceActionListener)?.onDeleteAction()
                }
            }
        }
    }

    /**
     * Builds a greyed-out row with no row click listener. Only the info icon on the right
     * responds.
     */
    private fun createInactiveActionEntryItem(action: DeviceActionUiModel): EntryItem {
        return EntryItem().apply {
            title = context.getString(action.titleId)
            // A null drawable leaves the row without an icon instead of failing.
            drawable = ContextCompat.getDrawable(context, action.iconId)?.changeColorTint(
                context,
                R.attr.routinesAutomationInactive
            )
            titleTextColorId = AttrUtil.getResourceFromAttr(context, R.attr.routinesDisabledTextColor)

            rightDrawable = ContextCompat.getDrawable(context, R.drawable.ic_info)
                ?.changeColorTint(
                    context,
                    R.attr.uiColorIcon
                )
            // Tapping the info icon calls the listener only when it is a
            // SubscriptionInfoActionListener.
            setRightImageClickListener {
                (action.actionListener as? SubscriptionInfoActionListener)?.invoke()
            }
        }
    }

}
