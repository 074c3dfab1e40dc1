/*
 * Holds optional help-article links by topic; each is mutable and may be null.
 */
package com.lansalor.privacycenter.domain.model

data class KbArticleUrls (
    var privacyPledge: String?,
    var privacyPolicy: String?,
    var removeDevice: String?,
    var changeOrCancelPlan: String?,
    var aboutPrivacyCenter: String?,
    var closeAccount: String?
)
