/*
 * Builds the HTTP request for the rate-based rule update call. serialize() creates a POST to the
 * root path and fills the body with the JSON bytes returned by
 * serializeUpdateRateBasedRuleOperationBody. That function declares one field descriptor per
 * request property and writes each non-null property as a JSON member. It hands each element of
 * the updates list to serializeRuleUpdateDocument.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.UpdateRateBasedRuleRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

class UpdateRateBasedRuleOperationSerializer : HttpSerialize<UpdateRateBasedRuleRequest> {
    override suspend fun serialize(context: ExecutionContext, input: UpdateRateBasedRuleRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        builder.url {
            path = "/"
        }
        builder.body = HttpBody.fromBytes(serializeUpdateRateBasedRuleOperationBody(context, input))
        // The body always comes from the bytes returned by the JSON writer, so this check decides
        // whether a Content-Type is added; setMissing keeps any Content-Type value already present
        // on the builder.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.setMissing("Content-Type", "application/x-amz-json-1.1")
        }
        return builder
    }
}

internal fun serializeUpdateRateBasedRuleOperationBody(context: ExecutionContext, input: UpdateRateBasedRuleRequest): ByteArray {
    val serializer = JsonSerializer()
    // Descriptors are rebuilt on every call, and each JsonSerialName value is the exact key
    // written into the JSON object.
    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))
    val RATELIMIT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("RateLimit"))
    val RULEID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RuleId"))
    val UPDATES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Updates"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)
        field(RATELIMIT_DESCRIPTOR)
        field(RULEID_DESCRIPTOR)
        field(UPDATES_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // Null properties are skipped, so an input with only ruleId set produces an object holding
        // just the RuleId member.
        input.changeToken?.let { field(CHANGETOKEN_DESCRIPTOR, it) }
        input.rateLimit?.let { field(RATELIMIT_DESCRIPTOR, it) }
        input.ruleId?.let { field(RULEID_DESCRIPTOR, it) }
        // Each list element is wrapped so serializeRuleUpdateDocument writes it as a nested object
        // inside the Updates array, in list order.
        input.updates?.let { listField(UPDATES_DESCRIPTOR) { for (el0 in it) { serializeSdkSerializable(el0.asSdkSerializable(::serializeRuleUpdateDocument)) } } }
    }
    return serializer.toByteArray()
}
