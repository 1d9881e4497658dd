/*
 * Reads a SizeConstraint from a JSON object: three scalar keys go straight into the builder, and
 * deserializeFieldToMatchDocument reads the nested FieldToMatch object. The SizeConstraintSet
 * reader calls it for each non-null list element.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.SizeConstraint
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeSizeConstraintDocument(deserializer: Deserializer): SizeConstraint {
    val builder = SizeConstraint.Builder()
    val COMPARISONOPERATOR_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ComparisonOperator"))
    val FIELDTOMATCH_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("FieldToMatch"))
    val SIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("Size"))
    val TEXTTRANSFORMATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TextTransformation"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(COMPARISONOPERATOR_DESCRIPTOR)
        field(FIELDTOMATCH_DESCRIPTOR)
        field(SIZE_DESCRIPTOR)
        field(TEXTTRANSFORMATION_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            when(findNextFieldIndex()) {
                COMPARISONOPERATOR_DESCRIPTOR.index -> builder.comparisonOperator = deserializeString()
                // The nested reader gets the same deserializer, so it consumes the FieldToMatch
                // object in place and this loop resumes at the key after it.
                FIELDTOMATCH_DESCRIPTOR.index -> builder.fieldToMatch = deserializeFieldToMatchDocument(deserializer)
                // Size is read as a Long, so values beyond the Int range are kept as they are.
                SIZE_DESCRIPTOR.index -> builder.size = deserializeLong()
                TEXTTRANSFORMATION_DESCRIPTOR.index -> builder.textTransformation = deserializeString()
                // null means the object has ended; keys not described above fall to skipValue, and
                // a repeated key overwrites the earlier value.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
