/*
 * Builds the navigation actions that leave the result screen: one to the kbArticleActivity
 * destination carrying a URL, one back to the migrate fragment with no arguments. The private
 * constructor leaves the companion factories as the only entry points.
 */
package com.lansalor.migration.ui.result

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.migration.R

public class ResultFragmentDirections private constructor() {
    private data class ToKbArticleActivity(
        public val URL: String
    ) : NavDirections {
        override public val actionId: Int = R.id.to_kbArticleActivity

        override public val arguments: Bundle
            get() {
                val result = Bundle()
                // Builds a fresh Bundle on every read, holding the URL under the key "URL".
                result.putString("URL", this.URL)
                return result
            }
    }

    public companion object {
        public fun toKbArticleActivity(URL: String): NavDirections = ToKbArticleActivity(URL)

        public fun toMigrateFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.to_migrateFragment)
    }
}
