/*
 * Injectable wrapper that returns whatever Account.current() reports.
 */
package com.lansalor.app.account

import javax.inject.Inject

class GetUserAccountInteractor @Inject constructor() {
    operator fun invoke(): Account = Account.current()
}
