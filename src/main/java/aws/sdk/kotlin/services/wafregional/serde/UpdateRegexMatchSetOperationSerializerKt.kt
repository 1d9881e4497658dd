/*
 * Writes an UpdateRegexMatchSetRequest as one JSON object with ChangeToken, RegexMatchSetId and
 * Updates members, each only when its request property is non-null; each update is written by
 * serializeRegexMatchSetUpdateDocument.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.UpdateRegexMatchSetRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer
import aws.smithy.kotlin.runtime.serde.serializeStruct

internal fun serializeUpdateRegexMatchSetOperationBody(context: ExecutionContext, input: UpdateRegexMatchSetRequest): ByteArray {
    val serializer = JsonSerializer()
    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))
    val REGEXMATCHSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegexMatchSetId"))
    val UPDATES_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Updates"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)
        field(REGEXMATCHSETID_DESCRIPTOR)
        field(UPDATES_DESCRIPTOR)
    }
    // Null properties are left out rather than written as JSON null, while an empty updates list
    // still gives an empty Updates array.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.changeToken?.let { field(CHANGETOKEN_DESCRIPTOR, it) }
        input.regexMatchSetId?.let { field(REGEXMATCHSETID_DESCRIPTOR, it) }
        // asSdkSerializable binds each update to serializeRegexMatchSetUpdateDocument, so entries
        // are written in list order.
        input.updates?.let { listField(UPDATES_DESCRIPTOR) { for (el0 in it) { serializeSdkSerializable(el0.asSdkSerializable(::serializeRegexMatchSetUpdateDocument)) } } }
    }
    return serializer.toByteArray()
}
