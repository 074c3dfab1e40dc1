package com.lansalor.ui.utils

/**
 * [lazy] without synchronization: for values first read on one thread only (usually the main one).
 */
fun <T> lazyUnsafe(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
