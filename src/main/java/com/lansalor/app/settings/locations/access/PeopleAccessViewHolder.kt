package com.lansalor.app.settings.locations.access

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsLocationPeopleAccessListItemBinding
import com.lansalor.locations.domain.model.UserLocation

/**
 * One person with access to a location. Tapping the row opens that person's access.
 */
internal class PeopleAccessViewHolder private constructor(
    private val binding: SettingsLocationPeopleAccessListItemBinding,
    private val onClickListener: SettingsLocationPeopleAccessContract.OnPersonClick
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            onClickListener: SettingsLocationPeopleAccessContract.OnPersonClick
        ): PeopleAccessViewHolder {
            val binding = SettingsLocationPeopleAccessListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return PeopleAccessViewHolder(binding, onClickListener)
        }
    }

    /**
     * The location is not shown in the row; the click handler already knows which location the
     * screen is for.
     */
    fun bind(friend: Friend, location: UserLocation?) {
        binding.userProfileHeader.setFriend(friend)
        binding.userProfileHeader.setOnClickListener {
            friend.email?.let { onClickListener.onEditClick(it) }
        }
    }
}
