package com.lansalor.base.function

/**
 * Interface for entity mapper
 *
 */
interface BaseMapper<E, O> {
    fun map(entity: E): O
    /**
     * The list overload keeps order and size; an empty list maps to empty.
     */
    fun map(entity: List<E>): List<O> = entity.map { map(it) }
}
