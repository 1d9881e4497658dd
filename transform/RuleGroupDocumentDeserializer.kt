/*
 * Reads a RuleGroup from a structured document by walking its fields one at a time and copying the
 * three string members it recognizes into a builder. The descriptors are created on each call and
 * registered on an object descriptor so that each gets an index. Those indices drive the field
 * dispatch, and the builder produces the result once the structure has no more fields.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.services.wafregional.model.RuleGroup
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal fun deserializeRuleGroupDocument(deserializer: Deserializer): RuleGroup {
    val builder = RuleGroup.Builder()
    val METRICNAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("MetricName"))
    val NAME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Name"))
    val RULEGROUPID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RuleGroupId"))
    // Registering a field is what gives its descriptor the index compared against in the loop
    // below.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(METRICNAME_DESCRIPTOR)
        field(NAME_DESCRIPTOR)
        field(RULEGROUPID_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                METRICNAME_DESCRIPTOR.index -> builder.metricName = deserializeString()
                NAME_DESCRIPTOR.index -> builder.name = deserializeString()
                RULEGROUPID_DESCRIPTOR.index -> builder.ruleGroupId = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    return builder.build()
}
