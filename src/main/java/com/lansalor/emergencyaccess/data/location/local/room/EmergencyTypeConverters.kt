/*
 * Room type converters that store list-typed columns as JSON text through Gson, with one
 * write/read pair for each element type: members, pets, verification devices and contacts. Each
 * reader builds a TypeToken because a List's element type is erased at runtime. Without the token,
 * Gson could not know which class to build for each element.
 */
package com.lansalor.emergencyaccess.data.location.local.room

import androidx.room.TypeConverter
import com.lansalor.emergencyaccess.data.location.local.room.entity.ContactRoomEntity
import com.lansalor.emergencyaccess.data.location.local.room.entity.Member
import com.lansalor.emergencyaccess.data.location.local.room.entity.Pet
import com.lansalor.emergencyaccess.data.location.local.room.entity.VerificationDevicesRoomEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EmergencyTypeConverters {

    @TypeConverter
    fun listOfMembersToString(members: List<Member>): String {
        // A new Gson instance is created on every call. An empty list is stored as the JSON text
        // [].
        return Gson().toJson(members)
    }

    @TypeConverter
    fun stringToListOfMembers(membersString: String): List<Member> {
        val type = object : TypeToken<List<Member>>() {}.type
        // The anonymous TypeToken subclass keeps the full List<Member> type, so each element is
        // built as the entity Member class.
        return Gson().fromJson(membersString, type)
    }

    @TypeConverter
    fun listOfPetsToString(pets: List<Pet>): String {
        return Gson().toJson(pets)
    }

    @TypeConverter
    fun stringToListOfPets(petsString: String): List<Pet> {
        val type = object : TypeToken<List<Pet>>() {}.type
        return Gson().fromJson(petsString, type)
    }

    @TypeConverter
    fun listOfVerificationDevicesToString(verificationDevices: List<VerificationDevicesRoomEntity>): String {
        return Gson().toJson(verificationDevices)
    }

    @TypeConverter
    fun stringToListOfVerificationDevices(verificationDevicesString: String): List<VerificationDevicesRoomEntity> {
        val type = object : TypeToken<List<VerificationDevicesRoomEntity>>() {}.type
        // Gson creates the elements by reflection, reading and writing the JSON keys under the
        // entity's property names.
        return Gson().fromJson(verificationDevicesString, type)
    }

    @TypeConverter
    fun listOfContactsToString(contacts: List<ContactRoomEntity>): String {
        return Gson().toJson(contacts)
    }

    @TypeConverter
    fun stringToListOfContacts(contactsString: String): List<ContactRoomEntity> {
        val type = object : TypeToken<List<ContactRoomEntity>>() {}.type
        // The JSON keys are the property names of ContactRoomEntity. Renaming a property without a
        // serialized-name annotation leaves that field unread in rows already stored.
        return Gson().fromJson(contactsString, type)
    }
}
