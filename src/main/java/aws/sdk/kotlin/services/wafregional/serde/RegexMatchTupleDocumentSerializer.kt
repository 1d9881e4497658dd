/*
 * Writes a RegexMatchTuple as a JSON object, nesting its FieldToMatch through
 * serializeFieldToMatchDocument and writing the pattern set id and the transformation as strings.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.RegexMatchTuple
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeRegexMatchTupleDocument(serializer: Serializer, input: RegexMatchTuple) {
    val FIELDTOMATCH_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("FieldToMatch"))
    val REGEXPATTERNSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegexPatternSetId"))
    val TEXTTRANSFORMATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("TextTransformation"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(FIELDTOMATCH_DESCRIPTOR)
        field(REGEXPATTERNSETID_DESCRIPTOR)
        field(TEXTTRANSFORMATION_DESCRIPTOR)
    }
    // Each property is checked for null on its own, so any mix of set and unset values is
    // accepted.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        // The Example's tuple traces to FieldToMatch {Data User-Agent, Type HEADER},
        // RegexPatternSetId rps-bots and TextTransformation LOWERCASE; a null fieldToMatch omits
        // the whole nested object, not only its keys.
        input.fieldToMatch?.let { field(FIELDTOMATCH_DESCRIPTOR, it.asSdkSerializable(::serializeFieldToMatchDocument)) }
        input.regexPatternSetId?.let { field(REGEXPATTERNSETID_DESCRIPTOR, it) }
        input.textTransformation?.let { field(TEXTTRANSFORMATION_DESCRIPTOR, it) }
    }
}
