/*
 * Gson-deserialized envelope pairing a schema version and revision with a payload whose type the
 * caller chooses through T.
 */
package com.lansalor.routines.data.common.remote

import com.lansalor.routines.data.common.Revision
import com.google.gson.annotations.SerializedName

data class BaseAutomationsResponse<T>(
  @SerializedName("schemaVersion")
  val schemaVersion: Int,
  @SerializedName("revision")
  val revision: Revision,
  @SerializedName("properties")
  val properties: T
)
