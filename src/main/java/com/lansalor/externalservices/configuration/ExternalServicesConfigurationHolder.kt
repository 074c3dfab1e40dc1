package com.lansalor.externalservices.configuration

import kotlin.jvm.JvmStatic

/**
 * The {@link ContextBasedServiceProvider} and its subclasses may access the defined {@link Configuration} and attach a
 * {@link OnConfigurationChangedListener}
 */
object ExternalServicesConfigurationHolder {
    /**
     * Reading this before the first setCurrentConfiguration call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configuration: Configuration
        private set

    /**
     * Provides the app with an instance of Configuration entity before accessing the ExternalServicesModule
     */
    fun setCurrentConfiguration(configuration: Configuration) {
        // Listeners run only on the first set or when data-class equality differs, so re-setting
        // an equal Configuration is silent.
        if (!this::configuration.isInitialized || this.configuration != configuration) {
            this.configuration = configuration
            notifyConfigurationChanged()
        }
    }

    /**
     * Insertion-ordered, so listeners are notified in registration order and a duplicate add is
     * ignored.
     */
    private val configurationChangedListeners: MutableSet<OnConfigurationChangedListener> =
        LinkedHashSet()

    /**
     * List to be notified with changes on {@link Configuration} upon calling {@link #setCurrentConfiguration(Configuration)}
     */
    @JvmStatic
    fun addConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        configurationChangedListeners.add(listener)
    }

    /**
     * Used by implementation to forget change listeners
     */
    @JvmStatic
    fun removeConfigurationChangedListener(listener: OnConfigurationChangedListener) {
        configurationChangedListeners.remove(listener)
    }

    private fun notifyConfigurationChanged() {
        if (!this::configuration.isInitialized)
            return
        configurationChangedListeners.forEach { it.onConfigurationChanged(configuration) }
    }
}
