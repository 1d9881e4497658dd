/*
 * Turns an HTTP response into an UpdateRegexMatchSetResponse. A non-success status is passed to
 * throwUpdateRegexMatchSetError. Otherwise the whole body is read and, if present, parsed into a
 * builder, which is then built.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class UpdateRegexMatchSetOperationDeserializer : HttpDeserialize<UpdateRegexMatchSetResponse> {

    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): UpdateRegexMatchSetResponse {
        val response = call.response
        if (!response.status.isSuccess()) throwUpdateRegexMatchSetError(context, call)
        val builder = UpdateRegexMatchSetResponse.Builder()
        val payload = response.body.readAll()
        if (payload != null) {
            deserializeUpdateRegexMatchSetOperationBody(builder, payload)
        }
        // correctErrors runs even when the body was null, so the builder is always adjusted before
        // build() whether or not a payload was parsed.
        builder.correctErrors()
        return builder.build()
    }
}
