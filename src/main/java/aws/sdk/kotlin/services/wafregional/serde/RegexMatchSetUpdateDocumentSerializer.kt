/*
 * Writes a RegexMatchSetUpdate as a JSON object with Action and a nested RegexMatchTuple;
 * properties left null are omitted.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.RegexMatchSetUpdate
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeRegexMatchSetUpdateDocument(serializer: Serializer, input: RegexMatchSetUpdate) {
    val ACTION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("Action"))
    val REGEXMATCHTUPLE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("RegexMatchTuple"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(ACTION_DESCRIPTOR)
        field(REGEXMATCHTUPLE_DESCRIPTOR)
    }
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.action?.let { field(ACTION_DESCRIPTOR, it) }
        // asSdkSerializable binds the tuple to serializeRegexMatchTupleDocument, so that function
        // writes the nested object inside this struct; the Example's update becomes Action DELETE
        // with a RegexMatchTuple object.
        input.regexMatchTuple?.let { field(REGEXMATCHTUPLE_DESCRIPTOR, it.asSdkSerializable(::serializeRegexMatchTupleDocument)) }
    }
}
