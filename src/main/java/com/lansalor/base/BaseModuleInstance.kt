/*
 * Keeps one process-wide instance whose provider calls the lambda given to the first successful
 * create; instance stays null until create runs.
 */
package com.lansalor.base

class BaseModuleInstance (
    isUx4Enabled: () -> Boolean
 ) {
    val isUx4EnabledProvider: IsUx4EnabledProvider = object : IsUx4EnabledProvider {
        override fun isUx4Enabled() = isUx4Enabled.invoke()
    }

    companion object {
        @Volatile private var _instance : BaseModuleInstance? = null
        val instance: BaseModuleInstance?
            get() = _instance


        fun create(isUx4Enabled: () -> Boolean) : BaseModuleInstance {
            var instance = _instance
            if (instance == null) {
                synchronized(this) {
                    // Rechecks under the lock, so a racing second call reuses the first instance
                    // and its lambda is dropped.
                    instance = _instance ?: BaseModuleInstance(isUx4Enabled)
                    _instance = instance
                }
            }
            return instance!!
        }
    }

}
