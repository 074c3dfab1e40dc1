/*
 * Combines the read, write and clear contracts into one store type.
 */
package com.lansalor.transactionallog.domain.datastore

interface TransLogReadWriteDataStore : TransLogReadDataStore, TransLogWriteDataStore, ClearableDataStore
