/*
 * A synchronous, argument-free Boolean check, unlike the suspend interactors beside it.
 */
package com.lansalor.feed.network.interactor

interface IsFeedsContentViewAllowedInteractor {
    operator fun invoke(): Boolean
}
