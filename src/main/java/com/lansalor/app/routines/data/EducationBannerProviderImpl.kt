/*
 * Stores, per user, whether the education banner was dismissed, in a private SharedPreferences
 * file. Both the read and the write build the key from the current user ID at call time, so each
 * user has a separate flag.
 */
package com.lansalor.app.routines.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.routines.domain.user.EducationBannerProvider

class EducationBannerProviderImpl(private val sharedPreferences: SharedPreferences) : EducationBannerProvider {

    constructor(appContext: Context) : this(
        appContext.getSharedPreferences(
            DISMISS_EDUCATION_BANNER,
            Context.MODE_PRIVATE
        )
    )


    /**
     * For user ID abc the key is abc_isModeEducationAvailable, and a missing key reads as false.
     */
    override val isClickedDismissEducationBanner: Boolean
        get() = sharedPreferences.getBoolean(
            String.format(
                EDUCATION_BANNER_STATE_PATTERN,
                VuezoneModel.getUserIDFromMemoryOrPreferences()
            ), false
        )

    override fun setIsDismissEducationBanner(isDismiss: Boolean) {

        // edit without commit=true applies the change asynchronously rather than writing it before
        // returning.
        sharedPreferences.edit {
            putBoolean(
                String.format(
                    EDUCATION_BANNER_STATE_PATTERN,
                    VuezoneModel.getUserIDFromMemoryOrPreferences()
                ),
                isDismiss
            )
        }
    }

    companion object {
        const val DISMISS_EDUCATION_BANNER = "modeEducationState"
        const val IS_CLICKED_DISMISS_EDUCATION_BANNER = "isModeEducationAvailable"
        const val EDUCATION_BANNER_STATE_PATTERN = "%s_" + IS_CLICKED_DISMISS_EDUCATION_BANNER
    }

}
