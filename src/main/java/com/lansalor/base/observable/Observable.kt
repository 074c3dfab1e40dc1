/*
 * Holds one value and pushes each value passed to set to every registered observer, synchronously
 * on the calling thread.
 */
package com.lansalor.base.observable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * LiveData-like holder that lets observers follow changes of a value.
 * It is thread-safe.
 */
class Observable<V>(@Volatile private var value: V) {

    private val observers = CopyOnWriteArrayList<Observer<V>>()

    fun get(): V = value

    /**
     * Notifies observers even when the new value equals the old one.
     */
    fun set(value: V) {
        this.value = value
        notifyObservers(value)
    }

    fun addObserver(observer: Observer<V>, fireCurrent: Boolean) {
        if (!observers.contains(observer)) observers.add(observer)
        // Fires even for an observer already registered, delivering the current value again.
        if (fireCurrent) observer.onChanged(value)
    }

    fun addObserver(observer: Observer<V>) = addObserver(observer, true)

    fun removeObserver(observer: Observer<V>) {
        observers.remove(observer)
    }

    fun clearObservers() = observers.clear()

    private fun notifyObservers(value: V) {
        observers.forEach { it.onChanged(value) }
    }

}
