package com.lansalor.routines.data.modes

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.Mode

/**
 * Where the data resides, local or cloud.
 */
interface ModesRemoteDataSource {

    suspend fun getModes(): Pair<Revision, List<Mode>>
    /**
     * Returns the new revision together with the mode as the remote side holds it.
     */
    suspend fun updateMode(mode: Mode, revision: Revision): Pair<Revision, Mode>
}
