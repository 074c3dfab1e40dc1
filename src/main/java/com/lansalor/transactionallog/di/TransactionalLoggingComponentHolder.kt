package com.lansalor.transactionallog.di

import com.lansalor.commondi.holder.FeatureComponentHolder

/**
 * Public API Component holder for transactional logging feature.
 * Use get() to obtain an instance of TransactionalLoggingComponent
 */
object TransactionalLoggingComponentHolder : FeatureComponentHolder<TransactionalLoggingComponent>() {

    override fun build(): TransactionalLoggingComponent {
        return DaggerTransactionalLoggingDaggerComponent.factory().create(DependenciesImpl())
    }
}
