/*
 * Binds one row of the people list: a profile header and a nested list of that person's locations.
 * bind rebuilds the nested list on every call and registers one click handler per location again,
 * so a recycled holder keeps no clicks from its previous person. Each tap reports the person's
 * email to the listener given in create, plus the location id for location rows.
 */
package com.lansalor.app.settings.people.data

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsPeopleListItemBinding
import com.lansalor.app.settings.people.SettingsPeopleContract
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

/**
 * One person in the people list: the profile header opens the person, and each location row opens
 * the person's access for that location.
 */
class PersonViewHolder private constructor(
    private val binding: SettingsPeopleListItemBinding,
    private val onClickListener: SettingsPeopleContract.OnPersonClick
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup, onClickListener: SettingsPeopleContract.OnPersonClick): PersonViewHolder {
            val binding = SettingsPeopleListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PersonViewHolder(binding, onClickListener)
        }
    }

    private val clickHandler = EntryAdapterItemClickHandler()

    fun bind(person: Friend, locations: List<UserLocation>) {
        // A person without an email cannot be opened.
        val email = person.email ?: ""
        binding.userProfileHeader.setFriend(person)
        binding.userProfileHeader.setOnClickListener { onClickListener.onEditClick(email) }

        // Drops the handlers from the previous bind before adding new ones for this person's
        // locations.
        clickHandler.reset()
        val items = locations.map { location ->
            EntryItem(location.locationName, null).also {
                clickHandler.setOnClickListener(it) { onClickListener.onLocationClick(email, location.locationId) }
            }
        }
        // A new adapter is made on each bind; ArrayList<Item> widens the EntryItem list to the
        // adapter's item type.
        binding.listView.adapter = EntryAdapter(binding.root.context, ArrayList<Item>(items))
        binding.listView.onItemClickListener = clickHandler
    }
}
