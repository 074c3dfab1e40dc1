/*
 * Serializable holder for a confirmation dialog's icon, title, subtitle, pages and button text.
 * Because the constructor is private, it can only be made through the nested Builder. Each Builder
 * setter stores one value and returns the same builder so calls can be chained. build copies the
 * current values into a new model, and any field never set stays null.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base.models

import java.io.Serializable

class ConfirmationDialogModel private constructor(
    val iconId: Int?,
    val title: String?,
    val subtitle: String?,
    val pages:  List<ConfirmationItemDataModel>?,
    val buttonText: String?
): Serializable {

    data class Builder(
        var iconId: Int? = null,
        var title: String? = null,
        var subtitle: String? = null,
        var pages: List<ConfirmationItemDataModel>? = null,
        var buttonText: String? = null
    ) {
        fun iconId(iconId: Int): Builder {
            this.iconId = iconId
            return this
        }

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun subtitle(subtitle: String): Builder {
            this.subtitle = subtitle
            return this
        }

        /**
         * The list reference is stored as given, and build passes that same reference on to the
         * model.
         */
        fun pages(pages: List<ConfirmationItemDataModel>): Builder {
            this.pages = pages
            return this
        }

        fun buttonText(buttonText: String): Builder {
            this.buttonText = buttonText
            return this
        }

        fun build(): ConfirmationDialogModel {
            return ConfirmationDialogModel(
                iconId, title, subtitle, pages, buttonText
            )
        }
    }
}
