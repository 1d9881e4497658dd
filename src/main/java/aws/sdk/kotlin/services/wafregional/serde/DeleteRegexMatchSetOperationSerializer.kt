/*
 * Builds the request for deleting a regex match set: a POST to the root path, carrying the JSON
 * body from serializeDeleteRegexMatchSetOperationBody.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class DeleteRegexMatchSetOperationSerializer : HttpSerialize<DeleteRegexMatchSetRequest> {
    /**
     * Each call makes a fresh builder, so no request state is shared between calls.
     */
    override suspend fun serialize(context: ExecutionContext, input: DeleteRegexMatchSetRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        val payload = serializeDeleteRegexMatchSetOperationBody(context, input)
        builder.body = HttpBody.fromBytes(payload)
        // Content-Type is added only for a non-empty body, and setMissing keeps any value already
        // present.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}
