/*
 * Runs automation test requests on its own coroutine context, by default the IO dispatcher with a
 * name, and delegates them to the remote data source.
 */
package com.lansalor.routines.data.common.remote.automation

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.automation.AutomationsRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutomationsRepositoryImpl(
    private val remoteDataSource: AutomationsRemoteDataSource,
    private val repositoryCoroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("AutomationsRepository"),
) : AutomationsRepository {

    /**
     * withContext moves the call onto that context, suspends the caller until it finishes, then
     * resumes in the caller's context.
     */
    override suspend fun testAutomation(actions: List<Action>) = withContext(repositoryCoroutineContext) {
        remoteDataSource.testAutomation(actions)
    }
}
