/*
 * Writes a GetSizeConstraintSetRequest as a JSON object with one string field,
 * SizeConstraintSetId, and returns the encoded bytes.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.GetSizeConstraintSetRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeGetSizeConstraintSetOperationBody(context: ExecutionContext, input: GetSizeConstraintSetRequest): ByteArray {
    val serializer = JsonSerializer()
    // The descriptor binds the field to the JSON key SizeConstraintSetId and is rebuilt on every
    // call.
    val SIZECONSTRAINTSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SizeConstraintSetId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(SIZECONSTRAINTSETID_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // A null sizeConstraintSetId leaves the key out of the object instead of writing it as
        // null.
        input.sizeConstraintSetId?.let { field(SIZECONSTRAINTSETID_DESCRIPTOR, it) }
    }

    return serializer.toByteArray()
}
