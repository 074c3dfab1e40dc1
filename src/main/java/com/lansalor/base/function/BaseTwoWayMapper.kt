package com.lansalor.base.function

/**
 * Interface for entity mapper which can convert an entity into modal and
 * in the inverted way.
 *
 */
interface BaseTwoWayMapper<E, O> : BaseMapper<E, O> {
    fun mapInverse(entity: O): E
    /**
     * The list form keeps order and size; an empty list gives an empty list.
     */
    fun mapInverse(entity: List<O>): List<E> = entity.map { mapInverse(it) }
}
