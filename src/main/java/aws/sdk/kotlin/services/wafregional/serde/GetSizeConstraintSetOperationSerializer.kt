/*
 * Builds the HTTP request for GetSizeConstraintSet. It is a POST to the root path whose body is
 * the JSON produced by serializeGetSizeConstraintSetOperationBody.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class GetSizeConstraintSetOperationSerializer : HttpSerialize<GetSizeConstraintSetRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetSizeConstraintSetRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = HttpBody.fromBytes(serializeGetSizeConstraintSetOperationBody(context, input))

        // Content-Type is set only for a non-Empty body, and setMissing keeps any value already
        // present in the headers.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }

        return builder
    }
}
