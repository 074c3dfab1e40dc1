package com.lansalor.app.utils.kotlin

import kotlin.reflect.KClass

/**
 * Returns list of non-abstract subclasses of type T and all their subclasses that are also sealed classes.
 */
val <T : Any> KClass<T>.allSealedSubclasses: List<KClass<out T>>
  get() = sealedSubclasses.asSequence()
      .filterNot { it.isAbstract }
      .flatMap {
        // A non-abstract sealed subclass that has subclasses of its own is replaced by its leaves,
        // and is not itself listed.
        if (it.sealedSubclasses.isNotEmpty()) it.allSealedSubclasses.asSequence()
        else sequenceOf(it)
      }
      .toList()
