/*
 * Builds the navigation action from the in-progress screen to the result screen, carrying the
 * ResultType in the argument Bundle under the key resultType.
 */
package com.lansalor.migration.ui.dialogs

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.lansalor.migration.R
import com.lansalor.migration.ui.result.ResultType

import java.io.Serializable

@Suppress("RedundantCompanionReference")
internal class MigrationInProgressFragmentDirections private constructor() {
    companion object {
        fun toResultFragment(resultType: ResultType): NavDirections =
            ToResultFragment(resultType)
    }

    /**
     * Being a data class, two actions with the same ResultType compare equal.
     */
    private data class ToResultFragment(val resultType: ResultType) : NavDirections {
        override val actionId: Int = R.id.to_resultFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, and the Bundle is rebuilt on each
                // read. If ResultType implements neither, reading arguments throws
                // UnsupportedOperationException, so navigating with this action fails at that
                // point.
                if (Parcelable::class.java.isAssignableFrom(ResultType::class.java)) {
                    result.putParcelable("resultType", this.resultType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ResultType::class.java)) {
                    result.putSerializable("resultType", this.resultType as Serializable)
                } else {
                    throw UnsupportedOperationException(ResultType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }
}
