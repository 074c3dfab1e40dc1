/*
 * Converts a Friend into three list rows in fixed order: first name, last name, email. Each row is
 * titled from a string resource and subtitled with the friend's value. Each row is registered on
 * the shared click handler with a callback that passes the row's current subtitle to the
 * ItemActionListener. The email row is marked sensitive, and it is enabled only when the
 * constructor flag allows.
 */
package com.lansalor.app.settings.friends.location.details

import android.content.Context
import com.lansalor.app.camera.friend.Friend
import com.lansalor.base.function.Adapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem

class SettingsFriendDetailUserItemsAdapter(
    private val context: Context,
    private val isEmailEnabled: Boolean,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val itemActionListener: ItemActionListener
) : Adapter<Friend, List<EntryItem>> {

    override fun convert(input: Friend): List<EntryItem> {
        return buildList {
            add(createFirstNameItem(input.firstName))
            add(createLastNameItem(input.lastName))
            add(createEmailItem(input.email))
        }
    }

    private fun createEmailItem(email: String?): EntryItem {
        val emailItem = EntryItem(
            context.getString(com.lansalor.commonresources.R.string.edit_friends_label_email),
            email
        )
        // Only the email row is marked sensitive; the name rows keep the EntryItem defaults.
        emailItem.isSubtitleSensitive = true
        emailItem.isEnabled = isEmailEnabled
        // The callback reads emailItem.subtitle when the row is clicked rather than the email
        // argument, so any later change to the item's subtitle is what reaches the listener.
        clickHandler.setOnClickListener(emailItem) { itemActionListener.onEmailSelected(emailItem.subtitle) }
        return emailItem
    }

    private fun createLastNameItem(lastName: String?): EntryItem {
        val lastNameItem = EntryItem(
            context.getString(com.lansalor.commonresources.R.string.personal_info_label_last_name),
            lastName
        )
        clickHandler.setOnClickListener(lastNameItem) { itemActionListener.onLastNameSelected(lastNameItem.subtitle) }
        return lastNameItem
    }

    private fun createFirstNameItem(name: String?): EntryItem {
        val firstNameItem = EntryItem(
            context.getString(com.lansalor.commonresources.R.string.personal_info_label_first_name),
            name
        )
        clickHandler.setOnClickListener(firstNameItem) { itemActionListener.onFirstNameSelected(firstNameItem.subtitle) }
        return firstNameItem
    }

    /**
     * Each method receives the field's current value, which may be null when the friend has no
     * value for it.
     */
    interface ItemActionListener {
        fun onFirstNameSelected(firstName: String?)
        fun onLastNameSelected(lastName: String?)
        fun onEmailSelected(email: String?)
    }
}
