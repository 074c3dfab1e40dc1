/*
 * Builds a navigation action to the knowledge-base article screen that carries a URL argument.
 */
package com.lansalor.privacycenter.ui.fragments.erase

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R

/**
 * The private constructor leaves the companion factory as the only way to create these directions.
 */
class EraseArloCloudFragmentDirections private constructor() {
  private data class ActionEraseCloudFragmentToKbArticleActivity(
    val URL: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_eraseCloudFragment_to_kbArticleActivity

    override val arguments: Bundle
      get() {
        // A new Bundle is built on each read, and the URL is stored under the key "URL".
        val result = Bundle()
        result.putString("URL", this.URL)
        return result
      }
  }

  public companion object {
    public fun actionEraseCloudFragmentToKbArticleActivity(URL: String): NavDirections =
        ActionEraseCloudFragmentToKbArticleActivity(URL)
  }
}
