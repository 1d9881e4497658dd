/*
 * Encodes a DeleteRegexMatchSetRequest as a JSON object with the string fields ChangeToken and
 * RegexMatchSetId.
 */
package aws.sdk.kotlin.services.wafregional.serde

import aws.sdk.kotlin.services.wafregional.model.DeleteRegexMatchSetRequest
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.serde.json.JsonSerializer

internal fun serializeDeleteRegexMatchSetOperationBody(context: ExecutionContext, input: DeleteRegexMatchSetRequest): ByteArray {
    val serializer = JsonSerializer()
    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))
    val REGEXMATCHSETID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("RegexMatchSetId"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)
        field(REGEXMATCHSETID_DESCRIPTOR)
    }
    // Null properties are left out rather than written as JSON null; for example, only
    // regexMatchSetId "abc" gives {"RegexMatchSetId":"abc"}.
    serializer.serializeStruct(OBJ_DESCRIPTOR) {
        input.changeToken?.let { field(CHANGETOKEN_DESCRIPTOR, it) }
        input.regexMatchSetId?.let { field(REGEXMATCHSETID_DESCRIPTOR, it) }
    }
    // DeleteRegexMatchSetOperationSerializer wraps these bytes with HttpBody.fromBytes.
    return serializer.toByteArray()
}
