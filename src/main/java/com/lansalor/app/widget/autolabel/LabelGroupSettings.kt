/*
 * Holds text and color styling for a group of labels, plus one mutable flag, built through a
 * fluent Builder whose setters each return the same Builder for chaining. The Builder can be
 * seeded from existing settings, so a caller can copy them and change only a few values before
 * calling build.
 */
package com.lansalor.app.widget.autolabel

import com.lansalor.app.R

/**
 * The private constructor forces creation through Builder, and each property is copied from the
 * builder at that moment, so later builder changes do not reach an instance already built.
 */
class LabelGroupSettings private constructor(builder: Builder) {
    val textColor: Int = builder.bTextColor
    val textSize: Int = builder.bTextSize
    val backgroundColor: Int = builder.bBackgroundColor
    val strokeColor: Int = builder.bStrokeColor
    var isLabelsSensitive = builder.isLabelsSensitive

    class Builder() {
        /**
         * These defaults are resource identifiers rather than resolved pixel or color values.
         */
        var bTextSize = R.dimen.label_title_size
        var bTextColor = com.lansalor.helpcenter.R.color.arlo_white
        var bBackgroundColor = com.lansalor.helpcenter.R.color.tint_gray_day
        var bStrokeColor = com.lansalor.helpcenter.R.color.tint_gray_day
        var isLabelsSensitive = false

        constructor(copy: LabelGroupSettings) : this() {
            bTextColor = copy.textColor
            bTextSize = copy.textSize
            bBackgroundColor = copy.backgroundColor
            bStrokeColor = copy.strokeColor
            isLabelsSensitive = copy.isLabelsSensitive
        }

        fun withTextColor(textColor: Int): Builder {
            bTextColor = textColor
            return this
        }

        fun withTextSize(textSize: Int): Builder {
            bTextSize = textSize
            return this
        }

        fun withLabelsSensitive(isLabelsSensitive: Boolean): Builder {
            this.isLabelsSensitive = isLabelsSensitive
            return this
        }

        fun withBackgroundColor(backgroundColor: Int): Builder {
            bBackgroundColor = backgroundColor
            return this
        }

        fun withStrokeColor(strokeColor: Int): Builder {
            bStrokeColor = strokeColor
            return this
        }

        fun build(): LabelGroupSettings {
            return LabelGroupSettings(this)
        }
    }

}
