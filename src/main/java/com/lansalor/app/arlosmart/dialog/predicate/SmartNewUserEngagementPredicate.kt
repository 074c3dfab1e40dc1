package com.lansalor.app.arlosmart.dialog.predicate

import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel

/**
 * The smart new-user welcome. A flag set locally (after a purchase in the app) always counts; the
 * remote flag counts only while the smart popup has not been shown yet.
 */
class SmartNewUserEngagementPredicate(
    private val isSmartPopupShown: Boolean,
    remoteEngagements: EngagementsPendingModel,
    localEngagements: EngagementsPendingModel
) : BaseEngagementDialogPredicate(
    engagementsToCheck = setOf(Engagement.SMART_NEW_USER_POPUP),
    remoteEngagements = remoteEngagements,
    localEngagements = localEngagements
) {
    override fun isValid() = isValidLocal() || (!isSmartPopupShown && isValidRemote())
}
