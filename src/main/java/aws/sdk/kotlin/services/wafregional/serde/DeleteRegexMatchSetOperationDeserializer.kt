/*
 * Converts an HTTP response for deleting a regex match set into a DeleteRegexMatchSetResponse. A
 * failed status goes to throwDeleteRegexMatchSetError; otherwise a builder is filled from the JSON
 * body.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DeleteRegexMatchSetOperationDeserializer : HttpDeserialize<DeleteRegexMatchSetResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): DeleteRegexMatchSetResponse {
        val response = call.response
        // The error function returns Nothing, so a failed status never reaches the builder below.
        if (!response.status.isSuccess()) throwDeleteRegexMatchSetError(context, call)
        val builder = DeleteRegexMatchSetResponse.Builder()
        // A null read skips body parsing and leaves the fields unset before correctErrors runs.
        response.body.readAll()?.let { deserializeDeleteRegexMatchSetOperationBody(builder, it) }
        builder.correctErrors()
        return builder.build()
    }
}
