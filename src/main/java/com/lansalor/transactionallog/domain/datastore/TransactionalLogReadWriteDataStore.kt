package com.lansalor.transactionallog.domain.datastore

/**
 * One store that can be read, written and emptied as a whole.
 */
internal interface TransactionalLogReadWriteDataStore :
    TransactionalLogReadDataStore,
    TransactionalLogWriteDataStore,
    ClearableDataStore
