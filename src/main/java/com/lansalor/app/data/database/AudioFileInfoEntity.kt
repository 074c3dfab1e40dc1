/*
 * Holds one audio file's record: an id, nullable text fields, and non-null length and size.
 */
package com.lansalor.app.data.database

data class AudioFileInfoEntity(
    val id: String,
    val language: String?,
    val title: String?,
    val md5sum: String?,
    val length: Long,
    val fileName: String?,
    val size: Long,
    val url: String?,
    val localURI: String?
)
