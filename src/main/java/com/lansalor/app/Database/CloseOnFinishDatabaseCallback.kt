/*
 * Wraps optional success and error lambdas as a DatabaseCallback that runs the matching lambda and
 * then closes the controller's database on either outcome.
 */
package com.lansalor.app.Database

/**
 * Вызывает колбэк и закрывает БД по завершении операции
 */
open class CloseOnFinishDatabaseCallback @JvmOverloads constructor(
        private val databaseModelController: DatabaseModelController,
        private val onSuccess: (() -> Unit)? = null,
        private val onError: ((error: Throwable) -> Unit)? = null
) : DatabaseModelController.DatabaseCallback{

    override fun onSuccess() {
        onSuccess?.invoke()
        // Runs after the lambda, so the lambda runs before this callback closes the database.
        databaseModelController.CloseDatabase()
    }

    override fun onError(error: Throwable) {
        onError?.invoke(error)
        databaseModelController.CloseDatabase()
    }
}
