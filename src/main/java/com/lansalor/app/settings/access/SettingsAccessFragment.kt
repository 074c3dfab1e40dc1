/*
 * Shows which friends can access one camera. The camera's unique id is read from the fragment
 * bundle and looked up, and the resulting camera is handed to a SettingsAccessPresenter. That
 * presenter later calls setFriends, which rebuilds the whole list. An empty list gives one
 * description line with a link to the friends settings screen. Otherwise the list has a section
 * header, one row per friend with name and admin status, and the same linked description.
 */
package com.lansalor.app.settings.access

import android.os.Bundle
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.SettingsFriendsFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.view.ArloToolbar

class SettingsAccessFragment : SettingsListViewFragment(), SettingsAccessView {

    private var cameraUniqueId: String? = null

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        // If the bundle is null or lacks this key, cameraUniqueId stays null and the lookup below
        // is skipped.
        cameraUniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")
        val cameraInfo = cameraUniqueId?.let {
            DeviceUtils.getInstance().getCameraByUniqueId(it)
        }

        // Throws IllegalArgumentException when the bundle has no id or no camera matches it, so
        // this screen cannot be created without a known camera.
        return requireNotNull(cameraInfo) { "Camera unique id required" }
            .let { SettingsAccessPresenter(it) }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(R.string.resStringAccess)
    }

    override fun setFriends(friends: List<Friend>) {
        // Each call replaces all items rather than appending, so calling it twice shows only the
        // latest list.
        setItems(provideItems(friends))
    }

    private fun provideItems(friends: List<Friend>): List<Item> {
        val items = mutableListOf<Item>()
        // An empty list gets only the hint text and link, with no section header.
        if (friends.isEmpty()) {
            val clickableStringBuilder = ClickableString()
            clickableStringBuilder.append(getString(R.string.noFriendsMessage))
            clickableStringBuilder.append(" ")
            // The link text is the friends label, colored from the colorAccent attribute; clicking
            // it opens SettingsFriendsFragment with a null bundle.
            clickableStringBuilder.appendLink(
                object : ClickableStringBuilder.SpannableClick {
                    override fun onClick(widget: String?) {
                        startNextFragment(
                            SupportFragmentKlassBundle(
                                null, SettingsFriendsFragment::class.java
                            )
                        )
                    }
                }, getString(R.string.account_settings_label_friends),
                getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent), false
            )
            items.add(DescriptionItem(clickableStringBuilder.build()))
        } else {
            items.add(SectionItem(getString(R.string.friendsSectionTitle)))
            // The row title joins first and last name with a space, so "Ann" and "Lee" give "Ann
            // Lee"; the subtitle comes from provideAdminStatus.
            friends.forEach { item -> items.add(EntryItem(item.firstName + " " + item.lastName, provideAdminStatus(item))) }
            val clickableStringBuilder = ClickableString()
            clickableStringBuilder.append(getString(R.string.friendsDescription))
            clickableStringBuilder.append(" ")
            clickableStringBuilder.appendLink(
                object : ClickableStringBuilder.SpannableClick {
                    override fun onClick(widget: String?) {
                        startNextFragment(
                            SupportFragmentKlassBundle(
                                null, SettingsFriendsFragment::class.java
                            )
                        )
                    }
                }, getString(R.string.account_settings_label_friends),
                getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent), false
            )

            items.add(DescriptionItem(clickableStringBuilder.build()))
        }

        return items
    }

    /**
     * Chooses between the two admin-rights labels from the friend's isAdminUser flag.
     */
    private fun provideAdminStatus(friend: Friend): String {
        return if (friend.isAdminUser) {
            getString(R.string.edit_friends_label_admin_rights)
        } else {
            getString(R.string.edit_friends_label_no_admin_rights)
        }
    }
}
