/*
 * The knowledge-base articles that a KbArticleDisplayer can be asked to show.
 */
package com.lansalor.app.settings.device.view

enum class KbArticle {
    DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED,
    WRONG_CHARGER,
    DOORBELL_DISABLED,
    CAMERA_RESYNC_REQUIRED,
    LIGHT_DISABLED,
    LTE_PENDING_ACTIVATION
}
