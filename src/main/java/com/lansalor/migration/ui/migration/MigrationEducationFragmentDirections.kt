/*
 * Builds the NavDirections for the three navigation actions the education screen can take; only
 * the knowledge-base article action carries an argument.
 */
package com.lansalor.migration.ui.migration

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.migration.R

/**
 * Holds no state; callers use only the companion factories.
 */
class MigrationEducationFragmentDirections private constructor() {
  private data class ToKbArticleActivity(
    val URL: String
  ) : NavDirections {
    override val actionId: Int = R.id.to_kbArticleActivity

    /**
     * Builds a new Bundle on each read, holding the URL under the "URL" key.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("URL", this.URL)
      return result
    }
  }

  companion object {
    fun toMigrationWarningsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_migrationWarningsFragment)

    fun toMigrationInProgressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_migrationInProgressFragment)

    fun toKbArticleActivity(URL: String): NavDirections = ToKbArticleActivity(URL)
  }
}
