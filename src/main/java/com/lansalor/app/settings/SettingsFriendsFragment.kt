/*
 * Settings screen listing friends, driven by a SettingsFriendsPresenter built from the service
 * plan and user locations repositories. The presenter calls back into startLoading, stopLoading,
 * setFriends and setSharingEnabled. setFriends refills the items list the EntryAdapter reads and
 * notifies it. The add action and a row tap each send an analytics event and then open a detail
 * fragment through startNextFragment; the edit screen receives the friend's email as its
 * arguments.
 */
package com.lansalor.app.settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsFriendsBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.friends.SettingsFriendsPresenter
import com.lansalor.app.settings.friends.SettingsFriendsView
import com.lansalor.app.settings.friends.location.add.SettingsFriendDetailAddFragment
import com.lansalor.app.settings.friends.location.edit.SettingsFriendDetailEditFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.utils.AppSingleton
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

/**
 * Lists the friends the user shares devices with. A tap opens that friend's details; the toolbar
 * action adds a friend and is enabled only while sharing is possible.
 */
class SettingsFriendsFragment : BaseSettingsViewFragment(R.layout.settings_friends), SettingsFriendsView,
    AdapterView.OnItemClickListener {

    private val binding by viewBinding(SettingsFriendsBinding::bind)
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val items = ArrayList<Item>()
    /**
     * Nulled in onDestroyView, which releases the adapter along with the view. setFriends then
     * skips the notify while it is null.
     */
    private var entryAdapter: EntryAdapter? = null

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> =
        SettingsFriendsPresenter(provideServicePlanRepository(), provideUserLocationsRepository())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen view is reported once per fragment creation, not each time the view is
        // rebuilt.
        AppSingleton.getInstance().sendViewGA("Settings_Friends")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter exists before super binds the presenter, which may set friends right away.
        entryAdapter = EntryAdapter(requireContext(), items)
        binding?.listView?.adapter = entryAdapter
        binding?.listView?.onItemClickListener = this
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.account_settings_label_friends))
        // The click sends the analytics event and then opens the add screen with no arguments.
        arloToolbar.showActionButton(R.drawable.ic_action_new) {
            AppSingleton.getInstance().sendEventGA("Settings_Friends", "AddFriend", null)
            startNextFragment(SupportFragmentKlassBundle(null, SettingsFriendDetailAddFragment::class.java))
        }
        // Adding stays off until the presenter reports that sharing is possible.
        arloToolbar.setActionEnabled(false)
    }

    override fun startLoading() {
        binding?.progressBar?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressBar?.isVisible = false
    }

    override fun setFriends(friends: List<Friend>) {
        items.clear()
        friends.forEach { friend ->
            val name = listOfNotNull(friend.firstName, friend.lastName).joinToString(" ").trim()
            items.add(EntryItem(name.ifEmpty { friend.email }, friend.email).apply {
                // The friend is stored on the row so that onItemClick can get it back from the
                // clicked item.
                setItemObject(friend)
                setArrowVisible(true)
            })
        }
        // The empty-state view shows only when the list has no friends.
        binding?.noFriends?.isVisible = friends.isEmpty()
        entryAdapter?.notifyDataSetChanged()
    }

    override fun setSharingEnabled(enabled: Boolean) {
        // Called by the presenter. It does nothing once the binding is gone with the view.
        binding?.arloToolbar?.setActionEnabled(enabled)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A position outside items, a row that is not an EntryItem, or a row without a Friend ends
        // the click before any event is sent.
        val email = ((items.getOrNull(position) as? EntryItem)?.itemObject as? Friend)?.email ?: return
        AppSingleton.getInstance().sendEventGA("Settings_Friends", "EditFriend", null)
        startNextFragment(
            SupportFragmentKlassBundle(
                SettingsFriendDetailEditFragment.createArguments(email),
                SettingsFriendDetailEditFragment::class.java
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        entryAdapter = null
    }
}
