/*
 * Typed navigation actions for the warnings screen: one plain action to the migration-in-progress
 * screen and one global action to the help article screen carrying its URL. The private
 * constructor leaves the companion factories as the only entry point.
 */
package com.lansalor.migration.ui.warnings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.migration.R

class MigrationWarningsFragmentDirections private constructor() {
  private data class ActionGlobalKbArticleActivity(
    val URL: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_kbArticleActivity

    /**
     * A fresh Bundle is built on each read, holding the URL under the key "URL" that the
     * destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("URL", this.URL)
        return result
      }
  }

  companion object {
    fun actionMigrationWarningsFragmentToMigrationInProgressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_migrationWarningsFragment_to_migrationInProgressFragment)

    fun actionGlobalKbArticleActivity(URL: String): NavDirections = ActionGlobalKbArticleActivity(URL)
  }
}
