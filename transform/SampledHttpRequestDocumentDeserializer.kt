/*
 * Reads a SampledHttpRequest by dispatching on each field of the incoming structure. Three values
 * are read directly, the timestamp is converted, and the nested Request object is handed to a
 * separate HTTP request deserializer. Results collect in a builder that is built once the
 * structure has no more fields.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.services.wafregional.model.SampledHttpRequest
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal fun deserializeSampledHttpRequestDocument(deserializer: Deserializer): SampledHttpRequest {
    val builder = SampledHttpRequest.Builder()
    val ACTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Action"))
    val REQUEST_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Request"))
    val RULEWITHINRULEGROUP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RuleWithinRuleGroup"))
    val TIMESTAMP_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("Timestamp"))
    val WEIGHT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("Weight"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ACTION_DESCRIPTOR)
        field(REQUEST_DESCRIPTOR)
        field(RULEWITHINRULEGROUP_DESCRIPTOR)
        field(TIMESTAMP_DESCRIPTOR)
        field(WEIGHT_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                ACTION_DESCRIPTOR.index -> builder.action = deserializeString()
                // The nested structure is read through the same deserializer, so it consumes the
                // whole Request value before the loop asks for the next field.
                REQUEST_DESCRIPTOR.index -> builder.request = deserializeHttpRequestDocument(deserializer)
                RULEWITHINRULEGROUP_DESCRIPTOR.index -> builder.ruleWithinRuleGroup = deserializeString()
                // The timestamp is read as a string and interpreted as seconds since the Unix
                // epoch.
                TIMESTAMP_DESCRIPTOR.index -> builder.timestamp = Instant.fromEpochSeconds(deserializeString())
                // Weight is read as a 64-bit integer.
                WEIGHT_DESCRIPTOR.index -> builder.weight = deserializeLong()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
