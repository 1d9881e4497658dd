/*
 * Reads a SizeConstraintSet from a JSON object: Name and SizeConstraintSetId become strings, and
 * the SizeConstraints array becomes a list by passing each element to
 * deserializeSizeConstraintDocument, which in turn reads each nested FieldToMatch.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.SizeConstraint
import aws.sdk.kotlin.services.wafregional.model.SizeConstraintSet
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeSizeConstraintSetDocument(deserializer: Deserializer): SizeConstraintSet {
    val builder = SizeConstraintSet.Builder()
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val SIZECONSTRAINTSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SizeConstraintSetId"))
    val SIZECONSTRAINTS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("SizeConstraints"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NAME_DESCRIPTOR)
        field(SIZECONSTRAINTSETID_DESCRIPTOR)
        field(SIZECONSTRAINTS_DESCRIPTOR)
    }
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while(true) {
            // Keys may come in any order because each is matched to its descriptor's index, and
            // unknown keys are skipped.
            when(findNextFieldIndex()) {
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                SIZECONSTRAINTSETID_DESCRIPTOR.index -> builder.sizeConstraintSetId = deserializeString()
                // null entries are consumed and dropped
                SIZECONSTRAINTS_DESCRIPTOR.index -> builder.sizeConstraints =
                    deserializer.deserializeList(SIZECONSTRAINTS_DESCRIPTOR) {
                        // A new list is built for each SizeConstraints key, so a repeated key
                        // replaces the earlier list rather than appending to it.
                        val col0 = mutableListOf<SizeConstraint>()
                        while (hasNextElement()) {
                            // deserializeNull moves the reader past a null element before continue
                            // skips the add; for example, three elements of which the second is
                            // null give a list of two.
                            val el0 = if (nextHasValue()) { deserializeSizeConstraintDocument(deserializer) } else { deserializeNull(); continue }
                            col0.add(el0)
                        }
                        col0
                    }
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
