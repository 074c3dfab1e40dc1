/*
 * Turns a NotificationAction into the ordered rows of a settings list: a push section with its
 * switch, an email section with its switch, an add email row and one row per stored email, with
 * separators between them. Each row is wired when it is created. Switches go through switchHandler
 * and tappable rows through clickHandler, and both forward the user's input to the
 * ItemsClickListener given by the caller. isEmailAlertConfigurationAllowed decides whether the add
 * and email rows are enabled and whether email rows show a remove icon. No list state is kept
 * between calls, so each convert builds new items.
 */
package com.lansalor.routines.ui.actions.notification

import android.content.Context
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.routines.domain.common.actions.Email
import com.lansalor.routines.domain.common.actions.NotificationAction
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

class NotificationActionToItemsAdapter constructor(
    private val context: Context,
    private val currentUserEmail: Email,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val itemClickListener: ItemsClickListener,
    private val switchHandler: EntryAdapterItemSwitchHandler,
    private val isEmailAlertConfigurationAllowed: Boolean,
) : Adapter<NotificationAction, ArrayList<Item>> {

    /**
     * The order is fixed. With two user emails the list has 4 header and switch rows, a separator,
     * the add row, a separator, the 2 email rows and a closing separator, 10 items in all. With no
     * emails it has 8 items, and the last two separators sit next to each other.
     */
    override fun convert(input: NotificationAction) = arrayListOf<Item>().apply {
        add(createCustomSectionItem(R.string.push_notification_label_title))
        add(createNotifyItem(R.string.afbce9ca3dcf6da5ffeb07bcafd0ac3e1, input.isPushNotificationsEnabled) { isChecked ->
            itemClickListener.onPushNotification(isChecked)
        })

        add(createCustomSectionItem(R.string.login_label_username))
        add(createNotifyItem(R.string.login_label_username, input.isEmailNotificationsEnabled) { isChecked ->
            itemClickListener.onEmailNotification(isChecked)
        })

        // Each separator takes its height from the toolbar elevation dimension, read in pixels as
        // a float and truncated to an Int.
        add(SeparatorItem().apply {
            heightSeparator = context.resources.getDimension(R.dimen.toolbar_elevation).toInt()
        })
        add(createAddEmailItem())
        add(SeparatorItem().apply {
            heightSeparator = context.resources.getDimension(R.dimen.toolbar_elevation).toInt()
        })
        addAll(input.userEmails.map { userEmail ->
            createUserEmail(userEmail)
        })
        add(SeparatorItem().apply {
            heightSeparator = context.resources.getDimension(R.dimen.toolbar_elevation).toInt()
        })
    }

    private fun createNotifyItem(title: Int, enable: Boolean, onEnableChanged: ((Boolean) -> Unit)): Item {
        val item = EntryItemSwitch(context.getString(title))
            .also {
                // The initial state is set before the listener is registered below, so setting it
                // is not passed to onEnableChanged.
                it.setSwitchOn(enable)
            }
        switchHandler.setOnCheckSwitchedListener(item) { isChecked ->
            onEnableChanged(isChecked)
        }
        return item
    }

    private fun createUserEmail(email: Email): Item {
        val item = EntryItem()
            .apply {
                // The owner's placeholder entry is shown with the signed-in user's address
                title = if (email.isOwnerEmail()) {
                    currentUserEmail.value
                } else {
                    email.value
                }
                // Without permission the row shows no remove icon and is disabled, but the delete
                // listener below is still registered.
                if (isEmailAlertConfigurationAllowed) {
                    drawableId = R.drawable.icon_circle_remove
                }
                isEnabled = isEmailAlertConfigurationAllowed
            }

        clickHandler.setOnClickListener(item) {
            // The Email object itself is passed back, not the displayed title, so an owner entry
            // is reported as the owner entry rather than as the current user's address.
            itemClickListener.onDeleteEmail(email)
        }

        return item
    }

    private fun createAddEmailItem():Item {
        val item = EntryItem()
            .apply {
                title = context.getString(R.string.a7e12aee4531538d37f1662244158113c)
                titleTextColorId = AttrUtil.getResourceFromAttr(
                    context,
                    R.attr.routinesDescriptionTextColor
                )
                // getDrawable may return null. In that case no tint is applied and the row has no
                // right icon; otherwise the icon is tinted with the theme's colorAccent.
                rightDrawable =
                    ContextCompat.getDrawable(context, com.lansalor.routines.R.drawable.add_icon)
                        ?.changeColorTint(context, com.google.android.material.R.attr.colorAccent)
                setPaddingEnabled(true)
                isEnabled = isEmailAlertConfigurationAllowed
            }
        clickHandler.setOnClickListener(item) {
            itemClickListener.onAddEmail()
        }
        return item
    }

    private fun createCustomSectionItem(@StringRes title: Int):Item =
        EntryItem()
            .apply {
                // The header is a custom view: a LinearLayout holding one bold TextView styled
                // through a ContextThemeWrapper, with start, top and bottom margins read from
                // dimensions.
                customView = LinearLayout(context)
                    .apply {
                        addView(TextView(
                            ContextThemeWrapper(
                                context,
                                com.lansalor.routines.R.style.Widget_Automations_Text_Title_SemiLarge
                            )
                        )
                            .apply {
                                text = context.getText(title)
                                typeface = Typeface.DEFAULT_BOLD
                                layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                ).apply {
                                    marginStart = context.resources.getDimension(com.lansalor.routines.R.dimen.routines_container_padding).toInt()
                                    bottomMargin = context.resources.getDimension(com.lansalor.routines.R.dimen.card_padding_bottom_modes).toInt()
                                    topMargin = context.resources.getDimension(com.lansalor.routines.R.dimen.card_text_margin_top_modes).toInt()
                                }
                            }
                        )
                    }
            }

    /**
     * Receives the user's actions from the rows. The push and email callbacks get the new switch
     * state, and onDeleteEmail gets the Email of the tapped row.
     */
    interface ItemsClickListener {
        fun onAddEmail()
        fun onDeleteEmail(email: Email)
        fun onPushNotification(isChecked: Boolean)
        fun onEmailNotification(isChecked: Boolean)
    }
}
