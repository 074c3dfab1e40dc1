/*
 * Room row for the account table, holding one account string per userId.
 */
package com.lansalor.app.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account")
data class AccountEntity(
    @PrimaryKey val userId: String,
    val accountJson: String
)
