/*
 * Turns the HTTP response of a CreateIpSet call into a CreateIpSetResponse. A non-success status
 * goes to throwCreateIpSetError, which never returns. Otherwise the whole body is read and its
 * JSON fields are copied onto a builder.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.CreateIpSetResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class CreateIPSetOperationDeserializer : HttpDeserialize<CreateIpSetResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): CreateIpSetResponse {
        if (!call.response.status.isSuccess()) {
            throwCreateIpSetError(context, call)
        }
        val builder = CreateIpSetResponse.Builder()
        val payloadBytes = call.response.body.readAll()
        // When readAll yields null, no fields are set and the builder is finished as it is.
        if (payloadBytes != null) {
            deserializeCreateIPSetOperationBody(builder, payloadBytes)
        }
        builder.correctErrors()
        return builder.build()
    }
}
