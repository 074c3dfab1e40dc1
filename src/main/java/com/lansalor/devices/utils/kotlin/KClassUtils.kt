/*
 * Lists a sealed hierarchy's leaf subclasses, skipping abstract ones.
 */
package com.lansalor.devices.utils.kotlin

import kotlin.reflect.KClass

val <T : Any> KClass<T>.allSealedSubclasses: List<KClass<out T>>
    get() = sealedSubclasses.asSequence()
        .filterNot { it.isAbstract }
        .flatMap {
            // Sealed children expand recursively into their own leaves.
            if (it.sealedSubclasses.isEmpty().not()) {
                it.allSealedSubclasses.asSequence()
            } else sequenceOf(it)
        }
        .toList()
