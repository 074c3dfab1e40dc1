/*
 * Pairs any document payload with the revision it belongs to.
 */
package com.lansalor.routines.data.documents

import com.lansalor.routines.data.common.Revision

data class RoutinesDocument<T>(val revision: Revision, val document: T)
