/*
 * Base class for factories that build siren settings list items. It lets subclasses append
 * separator rows coloured from the current theme, and turn duration options in seconds into
 * localized titles.
 */
package com.lansalor.app.settings.siren.ui

import android.content.Context
import com.lansalor.commonresources.R
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

abstract class BaseSecuritySirenEntryItemsFactory {

    protected fun MutableList<Item>.addSeparator(context: Context) {
        add(createSeparatorItem(context))
    }

    /**
     * The extension and this member would compile to the same JVM signature, since the extension's
     * receiver becomes its first parameter, so this one gets a different JVM name.
     */
    @JvmName("addSeparatorTo")
    protected fun addSeparator(items: MutableList<Item>, context: Context) {
        items.addSeparator(context)
    }

    /**
     * Example: 30 gives the seconds string with 30, exactly 60 gives the minute string with 1, and
     * 150 gives the minutes string with 2 through integer division; negatives and 61 to 89 throw
     * IllegalArgumentException.
     */
    protected fun createEntryItemTitleFromDuration(duration: Int, context: Context): String {
        return when (duration) {
            in 0 until ONE_MINUTE_LOWER_LIMIT_DURATION_SECS ->
                context.getString(R.string.cw_num_Seconds, duration)
            ONE_MINUTE_LOWER_LIMIT_DURATION_SECS ->
                context.getString(R.string.maple_siren_settings_duration_minute, ONE_MINUTE_LOWER_LIMIT_DURATION_SECS / 60)
            in ONE_MINUTE_UPPER_LIMIT_DURATION_SECS..Int.MAX_VALUE ->
                context.getString(R.string.cw_num_Minutes, duration / 60)
            else ->
                throw IllegalArgumentException("Unsupported duration option")
        }
    }

    private fun createSeparatorItem(context: Context) = SeparatorItem().apply {
        heightSeparator = SEPARATOR_HEIGHT_PX
        // The colour is read from the routinesMainBackground theme attribute of the given context.
        sectionColor = AttrUtil.getColorFromAttr(context, com.lansalor.routines.R.attr.routinesMainBackground)
    }

    companion object {
        private const val ONE_MINUTE_LOWER_LIMIT_DURATION_SECS = 60
        private const val ONE_MINUTE_UPPER_LIMIT_DURATION_SECS = 90
        private const val SEPARATOR_HEIGHT_PX = 20
    }
}
