/*
 * Turns a GetRule HTTP response into either a thrown WafRegionalException or the Rule field of a
 * GetRuleResponse builder. On failure, throwGetRuleError buffers the body, parses the error code
 * and picks an exception deserializer by that code. It then attaches error metadata before
 * throwing. On success, deserializeGetRuleOperationBody walks the top-level JSON object and hands
 * the Rule object to deserializeRuleDocument.
 */
package aws.sdk.kotlin.services.wafregional.transform

import aws.sdk.kotlin.runtime.http.AwsErrorDetails
import aws.sdk.kotlin.runtime.http.setAseErrorMetadata
import aws.sdk.kotlin.runtime.http.withPayload
import aws.sdk.kotlin.runtime.protocol.json.RestJsonErrorDeserializer
import aws.sdk.kotlin.services.wafregional.model.GetRuleResponse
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

internal suspend fun throwGetRuleError(
    context: ExecutionContext,
    response: HttpResponse,
): Nothing {
    // The body is read once into a byte array and wrapped back into the response, so the chosen
    // exception deserializer and the metadata step both work from the same buffered bytes.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    // If the error body itself can't be parsed, a generic WafRegionalException wrapping the cause
    // is thrown, with metadata attached but no parsed error details.
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(response.headers, payload)
    } catch (ex: Exception) {
        val e = WafRegionalException("Failed to parse response as 'awsJson1_1' error", ex)
        e.setAseErrorMetadata(wrappedResponse, null)
        throw e
    }

    // A code that matches none of these three becomes a plain WafRegionalException carrying the
    // parsed message.
    val exception: WafRegionalException = when(errorDetails.code) {
        "WAFNonexistentItemException" -> WafNonexistentItemExceptionDeserializer().deserialize(context, wrappedResponse)

        "WAFInternalErrorException" -> WafInternalErrorExceptionDeserializer().deserialize(context, wrappedResponse)

        "WAFInvalidAccountException" -> WafInvalidAccountExceptionDeserializer().deserialize(context, wrappedResponse)

        else -> WafRegionalException(errorDetails.message)
    }

    exception.setAseErrorMetadata(wrappedResponse, errorDetails as AwsErrorDetails)
    throw exception
}

internal fun deserializeGetRuleOperationBody(builder: GetRuleResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    // findNextFieldIndex returns this descriptor's index when the next JSON key is "Rule".
    val RULE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, JsonSerialName("Rule"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(RULE_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Keys are read until findNextFieldIndex returns null at the end of the object. Keys not
        // described in OBJ_DESCRIPTOR are skipped, so extra response fields don't stop parsing.
        loop@while (true) {
            when (findNextFieldIndex()) {
                RULE_DESCRIPTOR.index -> builder.rule = deserializeRuleDocument(deserializer)

                null -> break@loop

                else -> skipValue()
            }
        }
    }
}
