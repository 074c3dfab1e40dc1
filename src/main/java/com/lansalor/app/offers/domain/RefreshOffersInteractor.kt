/*
 * Hands an offers refresh to the injected repository; calling it takes no input and returns
 * nothing.
 */
package com.lansalor.app.offers.domain

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.base.clean.domain.SuspendInteractor

class RefreshOffersInteractor(val repository: OffersRepository) : SuspendInteractor<Unit> {

    override suspend operator fun invoke() {
        repository.refresh()
    }
}
