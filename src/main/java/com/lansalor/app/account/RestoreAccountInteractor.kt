package com.lansalor.app.account

import com.lansalor.app.Database.DatabaseModelController

class RestoreAccountInteractor(private val databaseModelController: DatabaseModelController) {
    /**
     * Interactor in order to restore [Account] from the stored login response.
     *
     * @return Boolean true if login response was restored, false otherwise
     */
    suspend operator fun invoke(): Boolean = databaseModelController.getAccount()?.also {
            // Runs only when a stored response exists, so true means a response was found and
            // handed to parseLoginResponse.
            Account.parseLoginResponse(it)
        } != null
}
