/*
 * Feeds a RecyclerView one row per friend and binds each row with that friend plus one location
 * shared by all rows. The location is a var, so the owner can swap it and then ask for a rebind.
 */
package com.lansalor.app.settings.locations.access

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.camera.friend.Friend
import com.lansalor.locations.domain.model.UserLocation

internal class SettingsLocationPeopleAccessAdapter(private val friends: List<Friend>, var location: UserLocation?,
                                                   private val onClickListener: SettingsLocationPeopleAccessContract.OnPersonClick)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same holder kind, and each holder is wired to the single click
        // listener.
        return PeopleAccessViewHolder.create(parent, onClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val friend = friends[position]
        // A holder of any other type is left unbound.
        when (holder) {
            is PeopleAccessViewHolder -> holder.bind(friend, location)
        }
    }

    /**
     * The count reads the list it was given, so edits to that list appear only after a notify
     * call.
     */
    override fun getItemCount(): Int = friends.size
}
