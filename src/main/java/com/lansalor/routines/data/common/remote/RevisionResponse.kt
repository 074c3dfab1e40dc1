/*
 * Gson model for a response whose only content is the value under the JSON key "revision".
 */
package com.lansalor.routines.data.common.remote

import com.lansalor.routines.data.common.Revision
import com.google.gson.annotations.SerializedName

data class RevisionResponse(
  @SerializedName("revision")
  val revision: Revision
)
