/*
 * Adds reverse mapping, singly or element by element over a list.
 */
package com.lansalor.app.settings.faces.base

interface BaseTwoWayMapper<E, O> : BaseMapper<E, O> {
    fun mapInverse(entity: O): E
    fun mapInverse(entity: List<O>): List<E> {
        return entity.map {
            mapInverse(it)
        }
    }

}
