/*
 * Turns the app's TransactionalLoggingInverseDependencies into the inverse component through its
 * factory, which rejects null dependencies.
 */
package com.lansalor.transactionallog.di

import com.lansalor.commondi.holder.DataComponentHolder

/**
 * Inverse Component holder for transactional logging feature
 */
object TransactionalLoggingInverseComponentHolder :
    DataComponentHolder<TransactionalLoggingInverseComponent, TransactionalLoggingInverseDependencies>() {

    override fun build(data: TransactionalLoggingInverseDependencies): TransactionalLoggingInverseComponent {
        return DaggerTransactionalLoggingInverseDaggerComponent.factory().create(data)
    }
}
