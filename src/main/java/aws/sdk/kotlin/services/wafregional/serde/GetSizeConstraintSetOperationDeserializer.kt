/*
 * Turns the HTTP response of a GetSizeConstraintSet call into a GetSizeConstraintSetResponse. A
 * non-success status goes to throwGetSizeConstraintSetError, which always throws. Otherwise the
 * body is parsed into a builder, which is then corrected and built.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class GetSizeConstraintSetOperationDeserializer : HttpDeserialize<GetSizeConstraintSetResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): GetSizeConstraintSetResponse {
        val builder = GetSizeConstraintSetResponse.Builder()
        if (!call.response.status.isSuccess()) {
            throwGetSizeConstraintSetError(context, call)
        }
        // A null body skips parsing, so the builder reaches correctErrors with no fields set.
        call.response.body.readAll()?.also { payload ->
            deserializeGetSizeConstraintSetOperationBody(builder, payload)
        }

        builder.correctErrors()

        return builder.build()
    }
}
