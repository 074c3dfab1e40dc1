/*
 * Gson-mapped email body: subject, content-type label and content, all as non-null Kotlin strings.
 */
package com.lansalor.feed.network.model

import com.google.gson.annotations.SerializedName

data class EmailData(
    @SerializedName("subject")
    val subject:String,
    @SerializedName("contentType")
    val contentType:String,
    @SerializedName("content")
    val content:String)
