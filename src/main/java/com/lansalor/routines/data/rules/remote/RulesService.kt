/*
 * Declares the Retrofit suspend endpoints for the v3 automation rules resource. Create and delete
 * take the mode type as a query string and return both rules and modes. Update returns only a new
 * revision.
 */
package com.lansalor.routines.data.rules.remote

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.remote.BaseAutomationsResponse
import com.lansalor.routines.data.common.remote.RevisionResponse
import com.lansalor.routines.data.rules.remote.dto.RuleDto
import com.lansalor.routines.domain.rules.RuleId
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface RulesService {

    @GET("/hmsweb/automation/v3/rules")
    suspend fun getRules(): BaseAutomationsResponse<Map<String, RuleDto>>

    @POST("/hmsweb/automation/v3/rules")
    suspend fun createRule(
        @Query("modes") modes: String,
        @Query("revision") revision: Revision,
        @Body rule: RuleDto,
    ): ModesAndRulesResponse

    /**
     * RuleId and Revision become path and query text through Retrofit's string conversion, which
     * uses toString unless a converter factory supplies a converter.
     */
    @PUT("/hmsweb/automation/v3/rules/{ruleId}")
    suspend fun updateRule(
        @Path("ruleId") ruleId: RuleId,
        @Query("revision") revision: Revision,
        @Body rule: RuleDto,
    ): RevisionResponse

    @DELETE("/hmsweb/automation/v3/rules/{ruleId}")
    suspend fun deleteRule(
        @Path("ruleId") ruleId: RuleId,
        @Query("modes") modes: String,
        @Query("revision") revision: Revision,
    ): ModesAndRulesResponse
}
