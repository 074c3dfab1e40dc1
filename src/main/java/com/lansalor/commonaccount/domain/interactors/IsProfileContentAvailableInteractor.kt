package com.lansalor.commonaccount.domain.interactors

/**
 * Whether the account screens may show and edit the user's profile. The app supplies it.
 */
interface IsProfileContentAvailableInteractor {
    operator fun invoke(): Boolean
}
