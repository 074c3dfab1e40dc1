/*
 * Combines reading, writing and clearing of transactional log events in one store.
 */
package com.lansalor.transactionallog.domain.datastore

interface TransactionalLogReadWriteDataStore :
    TransactionalLogReadDataStore,
    TransactionalLogWriteDataStore,
    ClearableDataStore
