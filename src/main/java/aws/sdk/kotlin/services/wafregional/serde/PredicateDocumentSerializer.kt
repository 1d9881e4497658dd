/*
 * Writes a Predicate as a JSON object with DataId, Negated and Type keys; the RuleUpdate
 * serializer calls it for its nested Predicate.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.Predicate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializePredicateDocument(serializer: Serializer, input: Predicate) {
    val DATAID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("DataId"))
    val NEGATED_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Boolean, JsonSerialName("Negated"))
    val TYPE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Type"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(DATAID_DESCRIPTOR)
        field(NEGATED_DESCRIPTOR)
        field(TYPE_DESCRIPTOR)
    }
    // Each property is written only when it is non-null, so an unset dataId leaves DataId out of
    // the object.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.dataId?.let { field(DATAID_DESCRIPTOR, it) }
        // Only null omits Negated: false is a real value and is written, as with the Example's
        // negated = false.
        input.negated?.let { field(NEGATED_DESCRIPTOR, it) }
        input.type?.let { field(TYPE_DESCRIPTOR, it) }
    }
}
