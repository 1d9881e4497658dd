/*
 * Turns the HTTP response of an UpdateRateBasedRule call into an UpdateRateBasedRuleResponse, or
 * throws the mapped service error when the status is not a success.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.UpdateRateBasedRuleResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateRateBasedRuleOperationDeserializer : HttpDeserialize<UpdateRateBasedRuleResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): UpdateRateBasedRuleResponse {
        val response = call.response
        // throwUpdateRateBasedRuleError never returns, so the lines below run only for a success
        // status.
        if (!response.status.isSuccess()) throwUpdateRateBasedRuleError(context, call)
        val builder = UpdateRateBasedRuleResponse.Builder()
        // A null body leaves changeToken null.
        response.body.readAll()?.let { deserializeUpdateRateBasedRuleOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}
