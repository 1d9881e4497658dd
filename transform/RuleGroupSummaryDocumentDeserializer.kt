/*
 * Reads a RuleGroupSummary, taking only the Name and RuleGroupId strings from the incoming
 * structure into a builder. Each field index reported by the deserializer is matched against the
 * registered descriptors, and unknown fields are skipped so that extra keys do not stop parsing.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.services.wafregional.model.RuleGroupSummary
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeRuleGroupSummaryDocument(deserializer: Deserializer): RuleGroupSummary {
    val builder = RuleGroupSummary.Builder()
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val RULEGROUPID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RuleGroupId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(NAME_DESCRIPTOR)
        field(RULEGROUPID_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                RULEGROUPID_DESCRIPTOR.index -> builder.ruleGroupId = deserializeString()
                // The loop ends only when no field remains, and a field absent from the input
                // leaves its builder property unset.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
