/*
 * Turns a DeleteRule HTTP response into either a thrown WAF Regional exception or values on a
 * response builder. On error, the body is read once and parsed for an error code, which picks a
 * matching exception deserializer or falls back to a generic WafRegionalException. Every exception
 * thrown here gets error metadata from a response rebuilt around the bytes already read. On
 * success, only the ChangeToken field is copied to the builder and other keys are skipped.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.DeleteRuleResponse
import aws.sdk.kotlin.services.wafregional.model.WafRegionalException
import aws.smithy.kotlin.runtime.client.ExecutionContext
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

internal suspend fun throwDeleteRuleError(
    context: ExecutionContext,
    response: HttpResponse
): Nothing {
    // The body can only be consumed once, so it is read here and the bytes are reattached to a
    // copy of the response that each exception deserializer can read again.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        // No error details were parsed, so the metadata is set with null details.
        throw WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex).also {
            it.setAseErrorMetadata(wrappedResponse, null)
        }
    }

    // Codes not listed below, such as one the service adds later, fall to the generic exception
    // carrying only the parsed message.
    val exception = when (errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFNonEmptyEntityException" -> WafNonEmptyEntityExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFTagOperationException" -> WafTagOperationExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFReferencedItemException" -> WafReferencedItemExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFTagOperationInternalErrorException" -> WafTagOperationInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFStaleDataException" -> WafStaleDataExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)
        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)
        else -> WafRegionalException(errorDetails.message)
    }

    exception.setAseErrorMetadata(wrappedResponse, errorDetails as AwsErrorDetails)
    throw exception
}

internal fun DeleteRuleResponse.Builder.deserializeDeleteRuleOperationBody(payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)

    val CHANGETOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("ChangeToken"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(CHANGETOKEN_DESCRIPTOR)

    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // findNextFieldIndex returns null at the end of the object, which ends the loop; unknown
        // keys are skipped so extra fields do not stop parsing.
        loop@while (true) {
            when (findNextFieldIndex()) {
                CHANGETOKEN_DESCRIPTOR.index -> changeToken = deserializeString()

                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
