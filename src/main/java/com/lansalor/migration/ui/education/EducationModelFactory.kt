/*
 * Turns each EducationModelType into an EducationModel through four when expressions, one for each
 * model field: title, description string id, banner drawable and optional action text id. The
 * title is resolved to text here with the held Context, while the description and action stay as
 * resource ids for the view to resolve. Only the DASHBOARD title carries styling; the other titles
 * are plain strings.
 */
package com.lansalor.migration.ui.education

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.core.content.ContextCompat
import com.lansalor.commonresources.R
import com.lansalor.migration.ui.education.EducationModelType.DASHBOARD
import com.lansalor.migration.ui.education.EducationModelType.FEED
import com.lansalor.migration.ui.education.EducationModelType.LOCATIONS
import com.lansalor.migration.ui.education.EducationModelType.ROUTINES
import com.lansalor.migration.ui.education.view.EducationModel
import com.lansalor.ui.richtext.RoundedBackgroundSpan
import java.util.Locale

class EducationModelFactory(private val context: Context) {

    /**
     * Each helper is a when over the enum with no else branch, so adding an EducationModelType
     * constant stops compilation until every helper handles it.
     */
    fun create(educationModelType: EducationModelType): EducationModel {
        return EducationModel(
                title = createTitle(educationModelType),
                descriptionId = createDescriptionId(educationModelType),
                bannerResource = createBannerResource(educationModelType),
                actionTextId = createActionTextId(educationModelType)
        )
    }

    private fun createTitle(educationModelType: EducationModelType) : CharSequence {
        return when(educationModelType) {
            DASHBOARD -> {
                // The DASHBOARD title is built as the first string, a space, then the second
                // string uppercased with Locale.ROOT so the device locale can't change the casing,
                // drawn with a rounded background span.
                SpannableStringBuilder().apply {
                    append(context.getString(R.string.aa5e59e86a0b9951bdee91f47d4d05e07))
                    append(" ")
                    val text = context.getString(R.string.a03c2e7e41ffc181a4e84080b4710e81e).uppercase(Locale.ROOT)
                    val span = SpannableString(text)
                    val roundedBackgroundSpan = RoundedBackgroundSpan(
                            ContextCompat.getColor(context, R.color.shakespeare),
                            android.graphics.Color.WHITE, context.resources.getDimension(com.lansalor.commonresources.R.dimen.arlo_text_size_extrasmall), 4
                    )
                    // The span covers the whole badge text, from 0 to its length;
                    // EXCLUSIVE_EXCLUSIVE keeps it from growing over text later inserted at either
                    // edge.
                    span.setSpan(roundedBackgroundSpan, 0 , span.length , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(span)
                }.let {
                    // Copies the builder into an immutable SpannedString so callers get a title
                    // that can't be edited afterwards.
                    SpannedString(it)
                }
            }
            // The other types get a plain String with no spans.
            FEED -> context.getString(R.string.a29c677fc6be8d5f8e5ed5ce71b63fee5)
            ROUTINES -> context.getString(R.string.a6761dea9995363f5a3056e6106049b5e)
            LOCATIONS -> context.getString(R.string.aeebd338ddbd547e41e4a1296de82963a)
        }
    }

    private fun createDescriptionId(educationModelType: EducationModelType) : Int {
        return when(educationModelType) {
            DASHBOARD -> R.string.a8f950f89f28aaf784c0a0e7d081d4807
            FEED -> R.string.af2455b7b731057db153549f83b872b45
            ROUTINES -> R.string.ae91cd09fc2a5c04b55087f30c9793e96
            LOCATIONS -> R.string.afe09a9006cde077a8164f998250ed46d
        }
    }

    /**
     * Every branch returns the Image variant, taking drawables from either the migration or the
     * commonresources R class.
     */
    private fun createBannerResource(educationModelType: EducationModelType) : EducationModel.BannerResource {
        return when(educationModelType) {
            DASHBOARD -> EducationModel.BannerResource.Image(com.lansalor.migration.R.drawable.img_add_widget_ed_card)
            FEED -> EducationModel.BannerResource.Image(com.lansalor.migration.R.drawable.feed_eduction_banner)
            ROUTINES -> EducationModel.BannerResource.Image(com.lansalor.commonresources.R.drawable.routines_education_banner)
            LOCATIONS -> EducationModel.BannerResource.Image(com.lansalor.migration.R.drawable.locations_education_banner)
        }
    }

    /**
     * Null means the model has no action text: FEED and ROUTINES return null, while DASHBOARD and
     * LOCATIONS get a string id.
     */
    private fun createActionTextId(educationModelType: EducationModelType) : Int? {
        return when(educationModelType) {
            DASHBOARD -> R.string.a93dc210902314a3638d1377efd3e328e
            FEED,
            ROUTINES -> null
            LOCATIONS -> R.string.aa2a395036431ea1593d9ff0d7fe49448
        }
    }

}
