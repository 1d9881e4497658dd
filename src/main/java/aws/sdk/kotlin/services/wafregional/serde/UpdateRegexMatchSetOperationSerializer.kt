/*
 * Builds the UpdateRegexMatchSet HTTP request: a POST to path "/" whose body is the JSON from
 * serializeUpdateRegexMatchSetOperationBody; the endpoint host is not set here.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class UpdateRegexMatchSetOperationSerializer : HttpSerialize<UpdateRegexMatchSetRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateRegexMatchSetRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = HttpBody.fromBytes(serializeUpdateRegexMatchSetOperationBody(context, input))
        // A Content-Type already present is kept; the default is added only when the body is not
        // empty.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}
