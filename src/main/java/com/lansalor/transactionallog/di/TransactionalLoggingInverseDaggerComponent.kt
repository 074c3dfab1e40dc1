/*
 * Dagger component that depends only on TransactionalLoggingInverseDependencies and is created
 * through its factory.
 */
package com.lansalor.transactionallog.di

import dagger.Component

@Component(dependencies = [TransactionalLoggingInverseDependencies::class])
internal interface TransactionalLoggingInverseDaggerComponent : TransactionalLoggingInverseComponent {

    @Component.Factory
    interface Factory {
        fun create(dependencies: TransactionalLoggingInverseDependencies): TransactionalLoggingInverseDaggerComponent
    }
}
