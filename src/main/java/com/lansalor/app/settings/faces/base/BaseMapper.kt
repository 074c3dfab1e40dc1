/*
 * Maps one entity to an output, singly or element by element over a list.
 */
package com.lansalor.app.settings.faces.base

interface BaseMapper<in E, out O> {
    fun map(entity: E): O

    fun map(entity: List<E>): List<O> {
        return entity.map {
            map(it)
        }
    }

}
