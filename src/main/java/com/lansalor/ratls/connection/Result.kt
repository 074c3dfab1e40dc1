package com.lansalor.ratls.connection

/**
 * Interface that represents the result of an operation.
 */
interface Result {

    /**
     * Returns true if the operation was successful, otherwise returns false.
     */
    fun isSuccess(): Boolean
}
